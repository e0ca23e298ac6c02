package com.zalrador.firenze.engine.rule;

import com.zalrador.firenze.common.rdb.RdbControl;
import com.zalrador.firenze.common.rdb.RdbException;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.EngineException;
import com.zalrador.firenze.engine.rdb.EngineRdbException;
import com.zalrador.firenze.engine.rdb.RdbInit;
import com.zalrador.firenze.engine.rdb.SqlAdapter;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.shell.function.If;
import com.zalrador.firenze.engine.util.Location;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * One Text element of a rule: inline text or a Location to read it from, printed once or per
 * record, and only when its If expression holds.
 */
public class Text {

    /** The default value of the If attribute. */
    public static final String DEFAULT_IF = "true";

    /** The text to be printed. */
    private final String text;

    /** Whether this text will appear for each record or once. */
    private final boolean isPerRecordType;

    /** The location to read text from.  Can be null. */
    private final String location;

    /**
     * An expression that will be evaluated to determine if the text should be
     * printed.  If the expression evaluates to <code>true</code> the text will
     * be printed otherwise it won't.
     */
    private final String textIf;

    /**
     * Constructor.
     * @param textElem The text element from a rule as an XmlElement used to
     * create the RuleText object.  This can have either a value or a Location
     * attribute.  The type is optional and it defaults to PerRecord, which
     * says that the text should be printed once for every value of a
     * ResultSet that is passed into the print method.
     * @throws EngineRuleException If the Rule could not be created properly or
     * the creator passes a null XmlElement.
     */
    public Text(XmlElement textElem) throws EngineRuleException {
        if (textElem == null) {
            throw new EngineRuleException("Cannot create Text with null"
                                          + " XmlElement.");
        }
        // PerRecord type is optional
        Map textAttr = textElem.getAttributes();
        String type = (String) textAttr.get("Type");
        // An absent Type means PerRecord; any value other than PerRecord or Once, compared
        // case-sensitively, is rejected.
        if (type == null) {
            // default
            isPerRecordType = "PerRecord".equals("PerRecord");
        } else {
            if (type.equals("PerRecord")) {
                isPerRecordType = true;
            } else if (type.equals("Once")){
                isPerRecordType = false;
            } else {
                throw new EngineRuleException("Invalid value for PerRecord"
                                              + " attribute: " + type);
            }
        }
        // get location attribute
        String tempLocation = (String) textAttr.get("Location");
        if (tempLocation == null) {
            // then no location specified
            location = null;
        } else {
            // A Location attribute that is present but blank is an error, not treated as absent.
            if (StringUtils.isWhiteSpace(tempLocation)) {
                throw new EngineRuleException("\"Location\" attribute is"
                                              + " optional, but must have a"
                                              + " value if included in the"
                                              + " Text definition.");
            }
            location = tempLocation;
        }
        // get the if attribute
        String tempTextIf = (String) textAttr.get("If");
        // An absent If becomes the literal "true", which both ifIsTrue methods accept without
        // evaluating.
        if (tempTextIf == null) {
            // default of "true"
            textIf = DEFAULT_IF;
        } else {
            if (StringUtils.isWhiteSpace(tempTextIf)) {
                throw new EngineRuleException("\"If\" attribute is optional,"
                                              + " but must have a value if"
                                              + " included in the Text"
                                              + " definition.");
            }
            textIf = tempTextIf;
        }

        // get the value
        text = textElem.getValue();
        // Exactly one source is allowed: a blank value needs a Location, and a Location needs a
        // blank value.
        if ((location == null && StringUtils.isWhiteSpace(text))
            || (location != null && !StringUtils.isWhiteSpace(text))) {
            throw new EngineRuleException("Text must have either a value or a"
                                          + " location.");
        }
    }

    /**
     * Returns if the <code>If</code> attibute evaluates to <code>true</code>.
     * @param sh The shell used to evaluate the if statement and functions in it
     * if needed.
     * @param rs The current result set representing the query that the rule is
     * printing text for.
     * @return <code>true</code> if the <code>If</code> statement evaluated to
     * true.
     * @throws EngineShellException if an error occurs from the Shell.
     */
    private boolean ifIsTrue(Shell sh, ResultSet rs)
    throws EngineShellException {
        // The expression is expanded against the current row first; only a result other than the
        // literal "true" is handed to the If function.
        String parsedIf = sh.parse(textIf, rs);
        if (parsedIf.equals(DEFAULT_IF)) {
            return true;
        }
        String trueStr = "true";
        String[] args = {parsedIf, trueStr, "false"};
        // If is given "true" and "false" as its two branches, so a result of "true" means the
        // condition held.
        return sh.getFunctions().invoke(If.class, args).equals(trueStr);
    }

    /**
     * Returns if the <code>If</code> attibute evaluates to <code>true</code>.
     * @return <code>true</code> if the <code>If</code> statement evaluated to
     * true.
     * @throws EngineRuleException if an error occurs with the SQL adapter or
     * with the database connection.
     */
    private boolean ifIsTrue() throws EngineRuleException {
        // Without a shell or a row, the expression is evaluated by the database instead.
        if (textIf.equals(DEFAULT_IF)) {
            return true;
        }
        String trueStr = "true";
        String[] args = {textIf, trueStr, "false"};
        try {
            // Initialisation runs on every call that gets past the default check.
            RdbInit.init();
            SqlAdapter sd
                = SqlAdapter.getSqlAdapterImpl(RdbControl.getSharedConnection());
            return sd.executeIfStatement(textIf);
        } catch (RdbException e) {
            throw new EngineRuleException(e);
        } catch (EngineRdbException e) {
            throw new EngineRuleException(e);
        }
    }

    /**
     * Prints the text that was defined for this Text.  The text can either be
     * static text included as part of the Text element or it can be read from
     * a file at <code>location</code>.  This method assumes that the result
     * set passed in was created from a query in the rule containing the
     * <code>task</code>, which allows it to print text based on a column.
     * @param sh The shell that parses all key words of the text to print.
     * @param rs The result set containing all rows and columns returned from a
     * query in the rule containing the <code>task</code>.
     * @param singleMode Indicates whether the task is running in single mode.
     * If it is <code>true</code> then the task is running in single mode.  This
     * method uses this variable to determine if text should be run once or
     * per record.
     * @return The text to print.
     * @throws EngineRuleException If an Engine exception occurs while
     * printing the text.
     */
    public String print(Shell sh, ResultSet rs, boolean singleMode)
    throws EngineRuleException {
        String textToPrint = "";
        // Stays 0 unless the per-record branch runs; the finally block uses this to decide whether
        // to move the cursor back.
        int rowIndex = 0;
        try {
            // if the if statement is not true then this text can't be printed
            if (!ifIsTrue(sh, rs)) {
                // A false condition gives an empty string and leaves the cursor where it was.
                return textToPrint;
            }
            // if it is per record then run the text in the loop
            if (singleMode && isPerRecordType) {
                // if this text is printed once per record
                if (isPerRecordType) {
                    // get the row of the cursor to reset it later
                    rowIndex = rs.getRow();
                    // getRow returns 0 when there is no current row, and the cursor must be on a
                    // row so it can be restored afterwards.
                    if (rowIndex == 0) {
                        throw new EngineRuleException("ResultSet is not on a"
                                                      + " valid row.");
                    }
                    // Rewinding needs a scrollable ResultSet; on a forward-only one, beforeFirst
                    // throws SQLException.
                    rs.beforeFirst();
                    while (rs.next()) {
                        if (location != null) {
                            try {
                                // The location is expanded per row, so each row may read a
                                // different file; the texts from all rows are joined in row order.
                                textToPrint += new Location(
                                    sh.parse(location, rs)).read();
                            } catch (EngineException ex) {
                                throw new EngineRuleException("Error reading"
                                                              + " from location "
                                                              + location + ".",
                                                              ex);
                            }
                        } else {
                            textToPrint += sh.parse(text, rs);
                        }
                    }
                }
            // otherwise just interpret the text for the current row
            } else {
                // Reached when not in single mode or when Type is Once: only the current row is
                // used and the cursor does not move.
                if (location != null) {
                    try {
                        textToPrint
                            = new Location(sh.parse(location, rs)).read();
                    } catch (EngineException ex) {
                        throw new EngineRuleException("Error reading from"
                                                      + " location "
                                                      + location + ".",
                                                      ex);
                    }
                } else {
                    textToPrint = sh.parse(text, rs);
                }
            }
            return textToPrint;
        } catch (EngineShellException e) {
            throw new EngineRuleException(e);
        } catch (SQLException e) {
            throw new EngineRuleException(e);
        } finally {
            // if rowIndex != 0 then the cursor was moved over all records
            if (rowIndex != 0) {
                try {
                    // Puts the cursor back on the row it started on. An exception thrown here
                    // replaces any exception already leaving the try block.
                    rs.absolute(rowIndex);
                } catch (SQLException e) {
                    throw new EngineRuleException("Error putting cursor back to"
                                                  + " the row it was on before"
                                                  + " Text was printed.", e);
                }
            }
        }
    }

    /**
     * Prints the text that was defined for this Text.  The text can either be
     * static text included as part of the Text element or it can be read from
     * a file at <code>location</code>.  This text will be printed only once.
     * @return The text to print, or an empty string if the <code>If</code>
     * expression is not true.
     * @throws EngineRuleException if the <code>If</code> expression cannot be
     * evaluated or the text cannot be read from the location.
     */
    public String print() throws EngineRuleException {
        // This overload has no shell: the If expression goes to the database, and neither the
        // location nor the text is expanded.
        if (!ifIsTrue()) {
            return "";
        }
        String textToPrint;
        // if there is a location attribute then read the text in
        if (!StringUtils.isNullString(location)) {
            try {
                textToPrint = new Location(location).read();
            } catch (EngineException ex) {
                throw new EngineRuleException("Error reading from location "
                                              + location + ".", ex);
            }
        } else {
            textToPrint = text;
        }
        return textToPrint;
    }

}
