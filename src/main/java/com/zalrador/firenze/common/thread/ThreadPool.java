/*
 * Pool that queues RunnableTasks on one ObjectQueue and starts PooledThreads on demand up to
 * maxThreadCount, each ending after DEFAULT_IDLE_TIME ms without work. start gives each Runnable
 * an absolute deadline, records it in taskDeadlines, registers the deadline with a daemon
 * TimeoutCleanupThread and attaches FinishedListener before queueing. The cleanup thread sleeps
 * until the earliest registered deadline, fires timeouts for expired unfinished tasks, drops them
 * from the queue and replaces threads stuck on them via cleanupThreads. Workers call
 * threadHandlingTask, threadFinishedTask and threadStopped to move between threads and
 * runningThreads; where both list locks are held, threads is taken first.
 */
package com.zalrador.firenze.common.thread;

import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;
import java.util.TreeMap;

public class ThreadPool implements Stopable {

	private class TimeoutCleanupThread extends Thread {
		LinkedList timedoutTasks = new LinkedList();
		/**
		 * Sorted map from deadline to the number of registrations sharing it, so firstKey is the
		 * next wake-up; two tasks due at 5000 give {5000=2}.
		 */
		TreeMap deadlines = new TreeMap();
		volatile boolean keepRunning = true;
		
		TimeoutCleanupThread(String poolName) {
			super(poolName + " cleanup thread");
			super.setDaemon(true);
		}
		
		public void run() {
			try {
				while (keepRunning) {
					boolean runCleanup = false;
					long deadline = -1;
					// Holding this thread's monitor across the check and the wait means a
					// notifyAll from addCleanupRun cannot fall between them.
					synchronized (this) {
						synchronized (deadlines) {
							if (!deadlines.isEmpty()) {
								deadline = ((Long)deadlines.firstKey()).longValue();
							}
						}
						if (deadline == -1) {
							try {
								wait();
							} catch (InterruptedException ex) {
								// That's OK
							}
						} else {
							// Example: deadline 10,000 at time 9,400 waits up to 600 ms; if a new
							// registration wakes it early, the expiry check below fails and the
							// loop re-reads the earliest key.
							long nextDeadlineTime = deadline - System.currentTimeMillis();
							if (nextDeadlineTime > 0) {
								try {
									wait(nextDeadlineTime);
								} catch (InterruptedException ex) {
									// That's OK
								}
							}
							
							if (deadline <= System.currentTimeMillis())
								runCleanup = true;
						}
					}
						
					if (runCleanup)
						cleanupTasks();

					cleanupTreemap();
				}
			} catch (Throwable e) {
				// The cleanup thread ends quietly on any error
			}
		}
		
		/**
		 * Decrements the count and removes the key at zero, so {5000=2} becomes {5000=1} and then
		 * empty; unknown deadlines are ignored.
		 */
		public void removeCleanupRun(long deadline) {
			synchronized (deadlines) {
				Long dl = new Long(deadline); 
				Long deadlineCount = (Long) deadlines.get(dl);
				if (deadlineCount != null) {
					if (deadlineCount.longValue() == 1)
						deadlines.remove(dl);
					else
						deadlines.put(dl, new Long(deadlineCount.longValue() - 1));
				}
			}
		}
		
		/**
		 * Synchronized on the thread object so its notifyAll can wake the wait in run.
		 */
		public synchronized void addCleanupRun(long deadline) {
			if (deadline > 0) {
				synchronized (deadlines) {
					Long dl = new Long(deadline); 
					Long deadlineCount = (Long) deadlines.get(dl);
					if (deadlineCount == null)
						deadlineCount = new Long(1);
					else
						deadlineCount = new Long(deadlineCount.longValue() + 1);
					
					deadlines.put(dl, deadlineCount);
				}
				this.notifyAll();
			}
		}
		
		public void shutdown() {
			keepRunning = false;
			this.interrupt();
		}
		
		private void cleanupTreemap() {
			synchronized (deadlines) {
				// headMap excludes the current time and its key set is a view, so removing through
				// the iterator deletes those entries from deadlines.
				Set outdated = deadlines.headMap(new Long(System.currentTimeMillis())).keySet();
				for (Iterator it = outdated.iterator(); it.hasNext();) {
					it.next();
					it.remove();
				}
			}
		}
		
		/**
		 * Iterating taskDeadlines first flushes its pending adds. Expired tasks are also removed
		 * from the queue so no worker picks them up, and unexpired ones re-register their
		 * deadline, which is how an extended deadline gets its wake-up.
		 */
		private void cleanupTasks() {
			timedoutTasks.clear();
			// Uses the collection's own monitor, so FinishedListener's remove waits for the scan,
			// while start's add, which locks only the pending list, does not.
			synchronized(taskDeadlines) {
				for (Iterator it = taskDeadlines.iterator(); it.hasNext();) {
					RunnableTask task = (RunnableTask) it.next();
					if (task.getFinished()) {
						it.remove();
						taskQueue.remove(task);
						removeCleanupRun(task.getDeadline());
					} else if (task.getDeadline() > 0 && task.getDeadline() <= System.currentTimeMillis()) {
						timedoutTasks.add(task);
						it.remove();
						taskQueue.remove(task);
						removeCleanupRun(task.getDeadline());
					} else {
						addCleanupRun(task.getDeadline());
					}
				}
			}
			
			// Now fire the timed out runnables outside of the sync block 
			for (Iterator it = timedoutTasks.iterator(); it.hasNext();) {
				RunnableTask task = (RunnableTask) it.next();
				try {
					task.fireTimeout();
				
				} catch (RuntimeException e) {
					// Continue to try to clean up as much as possible
				}
			}
			
			// Register any threads that had been timed out so that
			// a new thread will be started, if necessary.
			if (!timedoutTasks.isEmpty())
				cleanupThreads();
			
			timedoutTasks.clear();
		}
	}

    /**
     * Attached to each task by start; a finishing task leaves taskDeadlines and gives back one
     * registration of its deadline.
     */
    public class FinishedListener extends TaskStateAdapter {

		public void started(RunnableTask task) {
		}

		public void finished(RunnableTask task) {
			taskDeadlines.remove(task);
			if (timeoutCleanupThread != null)
				timeoutCleanupThread.removeCleanupRun(task.getDeadline());
		}
    }

    /**
     * Integer arithmetic gives 86,400,000, within int range; used when start gets no timeout or
     * one of 0 or less.
     */
    public static final long DEFAULT_MAX_TIMEOUT = 24*60*60*1000; // 24 hours
    public static final long DEFAULT_IDLE_TIME = 10000; // 10 seconds
    /**
     * startNewThread adds a thread only if more than this many tasks wait or no idle thread
     * exists.
     */
    public static final int MAX_QUEUE_SIZE = 1;
    private final static FirenzeLogger log = FirenzeLogManager.getLogger(ThreadPool.class);
	public static final int DEFAULT_THREAD_COUNT = 50;

    private LinkedList threads = new LinkedList();
    private LinkedList runningThreads = new LinkedList();
    private ObjectQueue taskQueue = new ObjectQueue();
    private volatile boolean keepRunning = true;
    private String poolName;
    private final int maxThreadCount;
    private Collection taskDeadlines;
    private TimeoutCleanupThread timeoutCleanupThread;
    private FinishedListener finishedListener = new FinishedListener();

    public ThreadPool() {
		this(DEFAULT_THREAD_COUNT, "pool");
	}

    public ThreadPool(String name) {
		this(DEFAULT_THREAD_COUNT, name);
	}

	public ThreadPool(int threadCount, String poolName) {
		taskDeadlines = new FastAddCollection();
		
        this.poolName = poolName;
        maxThreadCount = threadCount;
        
        timeoutCleanupThread = new TimeoutCleanupThread(poolName);
        timeoutCleanupThread.start();
    }

    public RunnableTask start(Runnable r) {
        return start(r, DEFAULT_MAX_TIMEOUT);
    }

    /**
     * Example: timeout 5,000 at time 1,000,000 gives deadline 1,005,000. The listener is attached
     * before queueing, so no worker can finish the task before the pool hears of it.
     */
    public synchronized RunnableTask start(Runnable r, long timeout) {
        if (!keepRunning)
            return null;

        if (timeout <= 0)
            timeout = DEFAULT_MAX_TIMEOUT;
        
        RunnableTask newTask = new RunnableTask(r, timeout + System.currentTimeMillis());
        taskDeadlines.add(newTask);
        timeoutCleanupThread.addCleanupRun(newTask.getDeadline());
        newTask.addTaskStateListener(finishedListener);

        taskQueue.add(newTask);
        // Start a new thread if we can or need to.
        startNewThread();
        return newTask;
    }
    

    /** Hack to shutdown threads whose tasks have all timed out.
     *  If any tasks have timed out, a new thread must be started
     *  to assure that remaining tasks are run.
     */
    private synchronized void cleanupThreads() {
        synchronized (threads) {
            synchronized (runningThreads) {
            
                int timeoutCount = 0;
                for (Iterator it = runningThreads.iterator(); it.hasNext(); ) {
                    PooledThread thread = (PooledThread)it.next();
                    if (thread != null) {
                        RunnableTask task = thread.getCurrentTask();
                        if (task != null && task.isTimedOut()) {
                            thread.shutdown();
                            thread.interrupt();
                            it.remove();
                            ++timeoutCount;
                        }
                    }
                }

                for (int i=0; i<timeoutCount; ++i) {
                    startNewThread();
                    Thread.yield();
                }
            }
        }
    }
    
    /**
     * Example: with a cap of 50, 3 idle, 47 running and 5 queued, 50 is not below 50, so nothing
     * starts; with 0 idle, 2 running and 1 queued, a thread starts. A null queue after shutdown
     * stops all growth.
     */
    private void startNewThread() {
        PooledThread newThread = null;
        synchronized (threads) {
            if (taskQueue == null)
                return;
            if ( ! (      ((taskQueue.getSize() > MAX_QUEUE_SIZE) || (threads.size() == 0)) 
                  && (threads.size() + runningThreads.size() < maxThreadCount) ) )
                return;
                
            newThread =  new PooledThread(taskQueue, poolName, DEFAULT_IDLE_TIME, ThreadPool.this);
            threads.add(newThread);
        }
        newThread.start();
    }
    
    public void threadStopped(PooledThread p) {
        synchronized (threads) {
            threads.remove(p);
            runningThreads.remove(p);
        }
    }

    public void threadHandlingTask(PooledThread p, RunnableTask task) {
        synchronized (threads) {
            synchronized (runningThreads) {
                threads.remove(p);
                if (!runningThreads.contains(p))
                    runningThreads.add(p);
            }
        }
    }
    
    public void threadFinishedTask(PooledThread p, RunnableTask task) {
        synchronized (threads) {
            synchronized (runningThreads) {
                runningThreads.remove(p);
                if (!threads.contains(p))
                    threads.add(p);
            }
        }
    }
    
    /**
     * Fires the timeout without running the task; listeners are cleared, so a later cleanup pass
     * that finds it unfinished and expired reaches none.
     */
    public void taskTimeoutBeforeRun(PooledThread p, RunnableTask task) {
        task.fireTimeout();
    }
    
    /**
     * Nulling the queue after clearing it drops queued tasks and makes startNewThread refuse, so
     * cleanupThreads only stops timed-out threads here. Workers hold their own queue reference, so
     * they leave through keepRunning and the interrupt.
     */
    public synchronized void shutdown() {
        keepRunning = false;
        if (taskQueue != null) {
            taskQueue.clear();
            taskQueue = null;
        }
        if (timeoutCleanupThread != null) {
        	timeoutCleanupThread.shutdown();
        	timeoutCleanupThread = null;
        }
            
        this.cleanupThreads();

        synchronized (threads) {
            for (Iterator it = threads.iterator(); it.hasNext(); ) {
                PooledThread thread = (PooledThread) it.next();
                thread.shutdown();
            }
        }
        synchronized (runningThreads) {
            for (Iterator it = runningThreads.iterator(); it.hasNext(); ) {
                PooledThread thread = (PooledThread) it.next();
                thread.shutdown();
            }
        }
    }

    /**
     * Waits for the pool's currently idle threads to stop. No guarantee of completion.
     */
    public void join() throws InterruptedException {
        PooledThread[] threadArr;
        synchronized (threads) {
            threadArr = (PooledThread[]) threads.toArray(new PooledThread[]{});
        }
        for (int i=0; i<threadArr.length; ++i) {
            if (threadArr[i] != null) {
                threadArr[i].join();
                threadArr[i] = null;
            }
        }
    }

    /**
     * Shares one budget across threads: with 1000 ms, a first join taking 700 leaves about 300 for
     * the rest; a timeout of 0 or less joins nothing, unlike Thread.join(0).
     */
    public void join(long timeout) throws InterruptedException {
        long stopWaiting = System.currentTimeMillis() + timeout;
        long newTimeout = timeout;
        PooledThread[] threadArr;
        synchronized (threads) {
            threadArr = (PooledThread[]) threads.toArray(new PooledThread[]{});
        }
        for (int i=0; i<threadArr.length && newTimeout > 0; ++i) {
            if (threadArr[i] != null) {
                threadArr[i].join(newTimeout);                
            }
            newTimeout = stopWaiting - System.currentTimeMillis();
        }
        
    }
    
    public long getAverageQueueTime() {
        return taskQueue.getAverageQueueTime();
    }

	/**
	 * Counts idle threads only, not runningThreads.
	 */
	public int getThreadCount() {
		synchronized (threads) {
			return threads.size();
		}
	}

}
