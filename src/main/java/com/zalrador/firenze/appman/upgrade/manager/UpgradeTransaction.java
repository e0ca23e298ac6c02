package com.zalrador.firenze.appman.upgrade.manager;

import com.zalrador.firenze.appman.upgrade.UpgradeException;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeEnvironment;
import com.zalrador.firenze.appman.upgrade.model.IUpgradeTask;
import com.zalrador.firenze.appman.upgrade.tasks.IStandardUpgradeTask;
import com.zalrador.firenze.common.logging.FirenzeLogManager;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.model.appman.UpgradeTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Installation transaction supervisor.  Consolidates the methods and
 * properties used to maintain the state of an installation in progress
 * and perform the installation operation described in an UpgradePlan.
 * The transaction state is persisted to disk so that the transaction
 * can be restarted (possibly in a different JVM). 
 */
class UpgradeTransaction {
	
	private static final FirenzeLogger log = FirenzeLogManager.getLogger(UpgradeTransaction.class);

	/** The name of the transaction state file */
	public static final String FILE_TX_STATE = "txState.ser";
	/** The name of a temporary transaction state file */
	public static final String FILE_TX_STATE_NEW = "txState_new.ser";
	/** The name of a temporary transaction state file */
	public static final String FILE_TX_STATE_OLD = "txState.ser.bak";
	/** The directory in which the transaction state files are placed */
	private File txLogDir;
	/** The file containing the plan to execute */
	private File planFile;
	/** The file containing persisted transaction state */
	private File txStateFile;
	/** The temporary file used when persisting transaction state */
	private File txStateFileNew;
	/** The temporary file used when persisting transaction state */
	private File txStateFileOld;
	
	/** The transient transaction state, serializable */
	private TxState state;
	
	/** Resumes the transaction whose state was persisted in the given directory. */
	UpgradeTransaction(File txLogDir) 
			throws UpgradeException, FileNotFoundException {
		// The transient file fields must be restored after loading, because they are not
		// serialized with the state.
		this.txLogDir = txLogDir;
		this.txStateFile = new File(txLogDir, FILE_TX_STATE);
		this.txStateFileNew = new File(txLogDir, FILE_TX_STATE_NEW);
		this.txStateFileOld = new File(txLogDir, FILE_TX_STATE_OLD);
		// Resuming needs txState.ser itself. A leftover txState_new.ser or txState.ser.bak is not
		// read here.
		if (this.txStateFile.exists()) {
			try {
				this.state = (TxState)load(txStateFile);
				this.state.txStateFile = this.txStateFile;
				this.state.txStateFileNew = this.txStateFileNew;
				this.state.txStateFileOld = this.txStateFileOld;
			} catch (IOException e) {
				throw new UpgradeException("Unable to read old transaction state.", e);
			} catch (ClassNotFoundException e) {
				throw new UpgradeException("Unable to read old transaction state.", e);
			} catch (ClassCastException e) {
				throw new UpgradeException("Unable to read old transaction state.", e);
			}
		} else {
			// A missing state file means there is no transaction to resume; callers can catch this
			// apart from a state file that cannot be read.
			throw new FileNotFoundException("Upgrade transaction state file not found");
		}
	}
	
	/** Starts a new transaction for the given plan. */
	UpgradeTransaction(File txLogDir, UpgradePlan plan, IUpgradeEnvironment env) 
			throws UpgradeException {
		this.txLogDir = txLogDir;
		this.txStateFile = new File(txLogDir, FILE_TX_STATE);
		this.txStateFileNew = new File(txLogDir, FILE_TX_STATE_NEW);
		this.txStateFileOld = new File(txLogDir, FILE_TX_STATE_OLD);
		// A new transaction always builds fresh state, which also deletes any earlier state file.
		if (this.state == null) {
			this.state = new TxState(txStateFile, txStateFileNew, txStateFileOld, plan, env);
		}
	}
	
	public void validateUpgradeComplete() throws UpgradeException {
		if ((this.state != null && this.state.upgradeFailedException != null) || this.state.upgradeFailedTask != null) {
			 throw new UpgradeException("Upgrade failed performing task " + this.state.upgradeFailedTask.getDescription(), state.upgradeFailedException);
		}
	}
	
	/**
	 * Runs the remaining tasks in this JVM and deletes the state file on success.
	 */
	public void completeTransaction(IUpgradeEnvironment env) throws UpgradeException {
		state.continueUpgrade(env);
	}
	
	
	/** <tt>Loads and returns the objected saved into the given file.</tt>	 */
	private static Object load(File file) throws IOException, ClassNotFoundException {

		ObjectInputStream oin = null;
		FileInputStream fin = null;
		try {
			
			fin = new FileInputStream(file);
			// Closing the object stream also closes the file stream, so the finally block closes
			// only one of them.
			oin = new ObjectInputStream(fin);
			
			return oin.readObject();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (oin != null) {
					oin.close();
				} else if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {}
		}
	}
	
	/** <tt>Save the given object to the given file.</tt> */
	private static void save(File file, Object obj) throws IOException {
		ObjectOutputStream oout = null;
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(file);
			oout = new ObjectOutputStream(fout);
			// The file is overwritten in place; save() writes it only to the temporary name, so a
			// partial write never replaces txState.ser.
			oout.writeObject(obj);
		} finally {
			try {
				if (oout != null) {
					oout.close();
				} else if (fout != null) {
					fout.close();
				}
			} catch (IOException e) {}
		}
	}

	/**
	 * The binding of an upgrade task with its current state.
	 */
	private static class TxElement implements java.io.Serializable {
		
		private IUpgradeTask task;
		private boolean running = false;
		private boolean ok = false;
		private boolean exceptionThrown = false;
		private UpgradeException exception;
		
		public TxElement(IUpgradeTask task) {
			this.task = task;
		}
		
		/** 
		 * Runs the task and sets the state accordingly. 
		 */
		public void run(IUpgradeEnvironment env) {
			try {
				// Set before install, so an element that was started but never finished or threw
				// reads as a crash.
				running = true;
				task.install(env);
				ok = true;
			} catch (UpgradeException ex) {
				exception = ex;
				exceptionThrown = true;
			} catch (Throwable t) {
				exception = new UpgradeException("Exception thrown from task " + task.getDescription(), t);
				exceptionThrown = true;
			}
		}
		
		/** True if this TxElement has been run */
		public boolean isRun() {
			return running;
		}
		
		/** True if the task this TxElement runs finished normally */
		public boolean isOk() {
			return ok;
		}
		
		/** True if an exception was thrown from the task this TxElement runs. */
		public boolean isException() {
			return exceptionThrown;
		}
		
		/** True if the task this TxElement runs has neither finished nor thrown an exception. */
		public boolean isCrash() {
			return running && !ok && !exceptionThrown;
		}
		
		public UpgradeException getException() {
			return exception;
		}
		
		public IUpgradeTask getTask() {
			return task;
		}
	}

	/**
	 * An Iterator that can be serialized.
	 */
	private static class SerializableIterator implements java.io.Serializable, Iterator {
		
		/**
		 * The position is serialized together with the list, so a restored iterator continues from
		 * the saved index.
		 */
		private int index;
		private List list;
		
		SerializableIterator(List list) {
			this.list = list;
			this.index = 0;
		}
		
		/** {@inheritDoc} */
		public boolean hasNext() {
			// The index is not checked again in next(), so next() past the end throws from the
			// list.
			return index < list.size() && list.size() != 0;
		}
		
		/** {@inheritDoc} */
		public Object next() {
			return list.get(index++);
		}
		
		/** {@inheritDoc}  Removes the last object retrieved from the underlying List. */
		public void remove() {
			// Steps back first, so the next call to next() returns the element that followed the
			// removed one.
			index--;
			list.remove(index);
		}
	}

	/**
	 * A serializable object containing the state of the current transaction and 
	 * a method that continues the upgrade described by a plan.
	 */
	private static class TxState implements java.io.Serializable {
	
		/** The plan this transaction is following */
		private UpgradePlan plan = null;
		/** The upgrade tasks that must be run (in order).  This list is serialized in full */
		private ArrayList upgradeTxElements = new ArrayList();
		/** The current upgrade task if a task is running, otherwise null */
		private TxElement runningElement = null;
		/** An iterator of the upgrade tasks that remain to be run (in order). */
		private SerializableIterator iterator;
		/** The file in which state is stored */
		private transient File txStateFile;
		/** transient */
		private transient File txStateFileNew;
		/** transient */
		private transient File txStateFileOld;
		/** True if this transaction is for upgrade. */
		private boolean upgradeMode = true;
		/** the first task that throws an exception */
		private IUpgradeTask upgradeFailedTask;
		/** the exception thrown by the failed task */
		private Throwable upgradeFailedException;
		
		/**
		 * Creates a transaction from the installable elements in the given plan.
		 * @param plan The plan
		 * @param env The environment in which the transaction will run 
		 */
		@SuppressWarnings("unchecked")
		protected TxState(File txStateFile, File txStateFileNew, File txStateFileOld, UpgradePlan plan,
				IUpgradeEnvironment env) throws UpgradeException {
			// The file fields are transient, so every creator or loader must set them.
			this.txStateFile = txStateFile;
			this.txStateFileNew = txStateFileNew;
			this.txStateFileOld = txStateFileOld;
			// An old state file must be deleted so it cannot be mistaken for this new transaction.
			if (this.txStateFile.exists() && !this.txStateFile.delete()) {
				throw new UpgradeException("Unable to delete old transaction state file");
			}
			this.plan = plan;
			this.upgradeTxElements.clear();
			for (Iterator iter = plan.taskIterator(); iter.hasNext(); ) {
				IUpgradeTask task = (IUpgradeTask)iter.next();
				this.upgradeTxElements.add(new TxElement(task));
				// Standard tasks are initialized now, in plan order, before any task runs.
				if (task instanceof IStandardUpgradeTask) {
					((IStandardUpgradeTask)task).init(env);
				}
			}
			// The iterator shares upgradeTxElements, so both are written as one object graph and
			// stay consistent.
			this.iterator = new SerializableIterator(upgradeTxElements);
		}


		/////////////////////////////////
		// Using Transaction
		/////////////////////////////////
		
		public UpgradePlan getPlan() {
			return this.plan;
		}
		
		/** Runs all tasks.  Throws an exception if one or more task fails. */
		public void continueUpgrade(IUpgradeEnvironment env) throws UpgradeException {
			// persist the state before running the tasks
			save();
			// run all tasks
			while (iterator.hasNext()) {
				// State is persisted again after each task, so the saved iterator position follows
				// the tasks that have finished.
				runNext(env);
			}
			// we've reached the end normally
			log.log("Upgrade Complete");
			// Reached only when every task succeeds. A failed task throws out of the loop, which
			// leaves the state file in place.
			if (!txStateFile.delete()) {
				throw new UpgradeException("Unable to delete finished transaction state file.");
			}
		}
		
		/** Runs the next upgrade task, throws exception if the task fails */
		@SuppressWarnings("unused")
		private void runNext(IUpgradeEnvironment env) throws UpgradeException {
			TxElement nextTx = (TxElement)iterator.next();
			log.logDebug("Installing task: " + nextTx.getTask().getDescription());
			// runningElement is non-null only while a task is executing.
			runningElement = nextTx;
			// mark the task as running
			nextTx.running = true;
			// run task
			nextTx.run(env);
			// remove the task when done
			runningElement = null;
			// if exception thrown, record result and throw exception
			if (nextTx.isException()) {
				// The failure is recorded before throwing, so it is kept in this state object for
				// validateUpgradeComplete.
				upgradeFailedTask = nextTx.getTask();
				upgradeFailedException = nextTx.getException();
				save();
				throw new UpgradeException("Upgrade Failed.  Task: " + nextTx.getTask().getDescription(), upgradeFailedException);
			}
			log.logDetail("Upgrade task succeeded: " + nextTx.getTask().getDescription());
			save();
		}
		
		/** Writes the current state of this transaction to a file */
		public void save() throws UpgradeException {
			try {
				// Write order: write the new file, move the current file to the .bak name, move
				// the new file into place, then delete the .bak. At every step one complete copy
				// exists under one of the names.
				UpgradeTransaction.save(txStateFileNew, this);
				if (txStateFile.exists() && !txStateFile.renameTo(txStateFileOld)) {
					throw new UpgradeException("Unable to save the transaction state. Unable to move away old transaction log file");
				}
				if (!txStateFileNew.renameTo(txStateFile)) {
					// Puts the previous state back under the main name when the new file cannot
					// take its place.
					txStateFileOld.renameTo(txStateFile);
					throw new UpgradeException("Unable to save the transaction state. Unable to replace old transaction log file");
				}
				// The .bak file is removed only after the new state is in place.
				if (txStateFileOld.exists() && !txStateFileOld.delete()) {
					throw new UpgradeException("Unable to save the transaction state. Unable to delete old transaction log file");
				}
			} catch (IOException e) {
				throw new UpgradeException("Unable to save the transaction state. ", e);
			}
		}
		
		/**
		 * A task that has not run gets no state set. Crash is checked before failure, so a started
		 * task that never finished is never reported as Failed.
		 */
		private void logTaskDone(TxElement tx) {
			UpgradeTask t = new UpgradeTask();
			t.setName(tx.getTask().getClass().getName());
			t.setDescription(tx.getTask().getDescription());
			t.setTimestamp(new Date());
			if (tx.getException() != null) {
				t.setError(tx.getException().getError());
			}
			if (tx.isCrash()) {
				t.setState("Crashed");
			} else if (tx.isException()) {
				t.setState("Failed");
			} else if (tx.isOk()) {
				t.setState("Finished");
			}
		}

	}
	
	public UpgradePlan getPlan() {
		return state.getPlan();
	}


}
