package com.zalrador.firenze.engine.shell;

import com.zalrador.firenze.engine.shell.function.AbstractFunction;
import com.zalrador.firenze.engine.shell.function.IDateTimeComponents;

import java.lang.reflect.Constructor;
import java.sql.ResultSet;

/**
 * Runs engine shell functions by loading the class of the same name from the AbstractFunction
 * package, with a fresh instance per call.
 */
public class Functions implements IDateTimeComponents
{
    /**
     * The Firenze package name of the class of Engine Shell commands.
     */
    private static final String PACKAGE =
        AbstractFunction.class.getPackage().getName();

    /**
     * shell is a pointer to the parent Firenze shell.
     */
    private Shell shell;

    /**
     * Constructor for Functions.
     *
     * @param shell is a pointer to the parent Firenze shell.
     * @throws EngineShellException when shell is null.
     */
    public Functions(Shell shell) throws EngineShellException
    {
        // Every function object is built with this shell, so null is rejected up front.
        if (shell != null)
        {
            this.shell = shell;
        }
        else
        {
            throw new EngineShellException(
                "Cannot create Functions with a null Shell.");
        }
    }

    /**
     * invoke executes the Firenze Engine shell command represented by funcName.
     * The arguments are in args and the resultSet is used to retrieve columns
     * of task parameters values.
     *
     * @param  funcName   the name of the shell command to be executed.
     * @param  args       the arguments of the shell command.
     * @param  resultSet  the result set where the values of the task parameters
     *                    currently being processed are kept.
     * @return            the return value of the shell command.
     *
     * @throws EngineShellException when either the specified Firenze Engine
     *                              shell command does not exist, or when an
     *                              error occurs during the processing of the
     *                              shell command.
     */
    String invoke(String funcName, String[] args, ResultSet resultSet)
        throws EngineShellException
    {
        try
        {
            // The name is used as a simple class name inside PACKAGE, so it is case-sensitive and
            // an unknown name becomes "No such function".
            return invoke(Class.forName(PACKAGE + "." + funcName), args,
                resultSet, true);
        }
        catch (ClassNotFoundException e)
        {
            throw new EngineShellException(
                "No such function:  " + funcName, e);
        }
    }

    /**
     * invoke executes the Firenze Engine shell command represented by funcClass.
     * The arguments are in args.
     *
     * @param  funcClass  the class of the shell command to be executed.
     * @param  args       the arguments of the shell command.
     * @return            the return value of the shell command.
     *
     * @throws EngineShellException when either the specified Firenze Engine
     *                              shell command does not exist, or when an
     *                              error occurs during the processing of the
     *                              shell command.
     */
    public String invoke(Class funcClass, String[] args)
        throws EngineShellException
    {
        // Runs without parameter resolution and with no result set.
        return invoke(funcClass, args, null, false);
    }

    /**
     * invoke executes the Firenze Engine shell command represented by funcClass.
     * The arguments are in args and the resultSet is used to retrieve columns
     * of task parameters values.  If parse is true, parameter resolution must
     * be performed.
     *
     * @param  funcClass     the class of the shell command to be executed.
     * @param  args          the arguments of the shell command.
     * @param  resultSet     the result set where the values of the task parameters
     *                       currently being processed are kept.
     * @param  parse         true if parameter resolution must be performed,
     *                       otherwise false.
     * @return               the return value of the shell command.
     *
     * @throws EngineShellException when either the specified Firenze Engine
     *                              shell command does not exist, or when an
     *                              error occurs during the processing of the
     *                              shell command.
     */
    private String invoke(Class funcClass, String[] args, ResultSet resultSet,
        boolean parse) throws EngineShellException
    {
        // A null class is reported as an EngineShellException.
        if (funcClass == null)
        {
            throw new EngineShellException(
                "Null function is specified.");
        }
        Class[] constructorArgsClass =
        {
            Shell.class
        };
        Object[] constructorArgs =
        {
            shell
        };
        try
        {
            // The function class needs a public constructor taking one Shell argument;
            // getConstructor finds no other.
            Constructor constructor =
                funcClass.getConstructor(constructorArgsClass);
            // A class that is not an AbstractFunction fails this cast; like any other exception in
            // this block, it comes back as an EngineShellException.
            AbstractFunction functionObj =
                (AbstractFunction) (constructor.newInstance(constructorArgs));

            // Resolution happens before logging, so the logged arguments are the resolved ones.
            if (parse)
            {
                args = functionObj.parse(args, resultSet);
            }

            functionObj.logInvocation(args);
            String retVal = functionObj.execute(args);

            // The return value of a function named "If" is passed through parse once more, even
            // when parse is false; on that path resultSet is null.
            if ("If".equals(functionObj.getName()))
            {
                String[] retArray = functionObj.parse(
                    new String[]
                    {
                        retVal
                    }, resultSet);
                retVal = retArray[0];
            }

            functionObj.logReturnValue(retVal);
            return retVal;

        }
        catch (Exception ex)
        {
            // Every failure, including one thrown by execute itself, is wrapped with the function
            // class name.
            throw new EngineShellException(
                "Error invoking function: " + funcClass.getName(), ex);
        }
    }

    /**
     * getFunctionName gets the name of a shell command.
     *
     * @param  function the class of the shell command.
     * @return the name of the shell command that this class represents.
     */
    public String getFunctionName(Class function)
    {
        String name = function.getName();
        // Gives the simple class name for classes whose name starts with PACKAGE, and null for any
        // other class.
        if (name.startsWith(PACKAGE))
        {
            return name.substring(name.lastIndexOf(".") + 1);
        }
        else
        {
            return null;
        }
    }
}
