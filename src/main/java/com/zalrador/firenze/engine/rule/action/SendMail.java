/*
 * Sends an email whose addresses, subject and body come from rule XML and are filled in again on
 * each execution. The constructor reads the To, From, CC, BCC and Subject attributes and wraps
 * each child element as a Text body piece. execute runs every stored string through the shell
 * against the current result set, joins the printed Text pieces into the body, builds a MIME
 * message and hands it to EmailUtils for sending. A bad single address or a failed send is logged
 * rather than thrown, while shell parsing and message setup errors become EngineRuleException.
 */
package com.zalrador.firenze.engine.rule.action;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.smtp.EmailUtils;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.engine.cfg.EnginePropertyMgr;
import com.zalrador.firenze.engine.logging.EngineLogMgr;
import com.zalrador.firenze.engine.rule.Action;
import com.zalrador.firenze.engine.rule.EngineRuleException;
import com.zalrador.firenze.engine.rule.Text;
import com.zalrador.firenze.engine.shell.EngineShellException;
import com.zalrador.firenze.engine.shell.Shell;
import com.zalrador.firenze.engine.task.EngineTask;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class SendMail implements IActionType {

    /**
     * Chosen once in the constructor: the task logger when the owning rule belongs to an engine
     * task, otherwise the engine logger.
     */
    private final FirenzeLogger logger;
    
    private final String from;
    private final String to;
    private final String cc;         // optional
    private final String bcc;        // optional
    private final String subject;    // optional
    /**
     * Holds one Text per child element, in document order; these pieces are concatenated into the
     * message body.
     */
    private LinkedList textList;     // optional
    
    /**
     * Supplies the rule name for error messages and the single-mode flag passed to each Text when
     * it is printed.
     */
    private final Action action;

    /**
     * Validates the attributes here but keeps them unsubstituted; shell substitution happens only
     * in execute, once per run.
     */
    public SendMail(XmlElement elem, Action action) throws EngineRuleException {
    	if(elem == null) {
    		throw new EngineRuleException("SendMail cannot be created with a null XmlElement.");
    	}
    	if (action == null) {
    		throw new EngineRuleException("SendMail cannot be created with a null Action.");
    	}
    	EngineTask t = action.getRule().getEngineTask();
    	if (t != null) {
    		logger = EngineLogMgr.getTaskLogger(t.getName());
    	}
    	else {
    		logger = EngineLogMgr.getEngineLogger();
    	}
    	logger.logDetail("Entering sendMail action constructor.");
    	
    	// To
    	Map attr = elem.getAttributes();
    	to = (String) attr.get("To");
    	// To is the only required attribute, and a blank value is rejected here before any
    	// substitution.
    	if(StringUtils.isWhiteSpace(to)) {
    		throw new EngineRuleException("Mail action requires an address.");
    	}
        logger.logDebug("To = " + to + ".");
        
        // From
        String tempFrom = (String) attr.get("From");
        // A missing From falls back to the MailFrom property, with a built-in default passed to
        // the lookup; a null lookup result is still rejected.
        if (tempFrom == null) { // If "From" was not specified, the name of the sender must come from a property
            from = EnginePropertyMgr.getPropMgr().getStringProp("MailFrom", "sender@mail.example");
            if(from == null) {
	    		throw new EngineRuleException("Failed to get the value of the property 'MailFrom'.");
	    	}
        }
        else {
        	// A present but blank From is an error, unlike an absent one, which takes the property
        	// value.
        	if (StringUtils.isWhiteSpace(tempFrom)) {
            	throw new EngineRuleException("From attribute of sendMail action is optional, but requires a value if included.");
            }
            from = tempFrom;
        }
        logger.logDebug("From = " + from + ".");
        
        // CC
        cc = (String) attr.get("CC");
        // An absent CC stays null and is skipped at execution, but CC written with a blank value
        // is rejected.
        if (cc != null && StringUtils.isWhiteSpace(cc)) {
        	throw new EngineRuleException("CC attribute of sendMail action is optional, but requires a value if included.");
        }
        logger.logDebug("CC = " + cc + ".");
        
        // BCC
        bcc = (String) attr.get("BCC");
        // Same rule as CC: an absent BCC is allowed, a blank one is not.
        if (bcc != null && StringUtils.isWhiteSpace(bcc)) {
        	throw new EngineRuleException("BCC attribute of sendMail action is optional, but requires a value if included.");
        }
        logger.logDebug("BCC = " + bcc + ".");  
        
        // Subject - this is a parsable string; substitution is done at execution time.
        subject = (String) attr.get("Subject");
        logger.logDebug("Subject = " + subject + ".");  
        
        // Text of message   
        textList = new LinkedList();
        List children = elem.getChildren();
        // With no child elements textList stays empty and the body is an empty string.
        for (int i = 0; i < children.size(); i++) {
            XmlElement child = (XmlElement)children.get(i);
            textList.add(new Text(child));
        }
        
        this.action = action;
        logger.logDetail("Leaving sendMail action constructor.");
    }
    
    /**
     * Builds and sends one message per call, using the current row of rs for every substitution.
     */
    public void execute(ResultSet rs, Shell sh) throws EngineRuleException {
    	logger.logDetail("Begin executing sendMail.");
        try {
            String parsedTo = sh.parse(to, rs);
            logger.logDebug("After text substitution, to = " + parsedTo + ".");
            String parsedFrom = sh.parse(from, rs);
            logger.logDebug("After text substitution, from = " + parsedFrom + ".");
            // CC and BCC are parsed only when configured, so unconfigured ones reach
            // toInternetAddresses as null.
            String parsedCc = null;
            if (cc != null) {
            	parsedCc = sh.parse(cc, rs);
            	logger.logDebug("After text substitution, cc = " + parsedCc + ".");
            }
            String parsedBcc = null;
            if (bcc != null) {
            	parsedBcc = sh.parse(bcc, rs);
            	logger.logDebug("After text substitution, bcc = " + parsedBcc + ".");
            }
            String parsedSubject = new String();
            if(subject != null) {
            	parsedSubject = sh.parse(subject, rs);
            	logger.logDebug("After text substitution, subject = " + parsedSubject + ".");
            }
            
            String emailText = new String();
            for(int i = 0; i < textList.size(); i++) {
            	// Each Text piece is printed against the shell and the current row, with the
            	// action's single-mode flag, and appended in order.
            	emailText += ((Text)textList.get(i)).print(sh, rs, action.isSingleMode());
            }
            
            Session mailSession = EmailUtils.makeSession();
            MimeMessage message = new MimeMessage(mailSession);
            // A malformed sender is logged and not thrown, so execution goes on without this step
            // setting a From.
            try {
            	message.setFrom(new InternetAddress(parsedFrom));
            }
            catch(AddressException addrEx) {
            	ErrorLogger.logError("Rule: " + action.getRule().getName() + ".  Error in email address: " + parsedFrom, addrEx);
            }
            Address[] toAddresses = toInternetAddresses(parsedTo);
            // When no To address survives parsing, the error is logged and the method returns
            // without sending, which also skips the closing detail log.
            if(toAddresses.length > 0) {
            	message.setRecipients(Message.RecipientType.TO, toAddresses);
            }
            else {
            	ErrorLogger.logError("Rule: " + action.getRule().getName() + ".  Email cannot be sent.  No valid recipient was specified.");
            	return;
            }
            Address[] ccAddresses = toInternetAddresses(parsedCc);
            if(ccAddresses.length > 0) {
            	message.setRecipients(Message.RecipientType.CC, ccAddresses);
            }
            Address[] bccAddresses = toInternetAddresses(parsedBcc);
            if(bccAddresses.length > 0) {
            	message.setRecipients(Message.RecipientType.BCC, bccAddresses);
            }
            message.setSubject(parsedSubject);

            message.setText(emailText);
            
            // Now I can (finally!) send the email message.
            try {
                EmailUtils.sendMail(message, mailSession);
            } 
            catch (FirenzeException ex1) {
                ErrorLogger.logError("Rule: " + action.getRule().getName() + ".  Error sending email.", ex1);
            }
        }
        catch (EngineShellException e) {
            throw new EngineRuleException("Shell parsing error.", e);
        }
        catch (FirenzeException e) {
            throw new EngineRuleException(e);
        } catch (MessagingException ex) {
            throw new EngineRuleException("Rule: " + action.getRule().getName() + ".  Error in setting up email message.", ex);
        }
        logger.logDetail("End executing sendMail.");
    }

    /**
     * Splits on commas or semicolons, skips blank pieces, and logs and drops each piece that fails
     * InternetAddress parsing; for example, "a@h;b@h,,c@h" splits into a@h, b@h, an empty piece
     * and c@h, giving three addresses. A blank input returns an empty array.
     */
    private Address[] toInternetAddresses(String str) {
        if(StringUtils.isWhiteSpace(str)) {
            return new Address[0];
        }
    	ArrayList array  = new ArrayList();
        String[] addrs = str.split("[,;]");
        for (int i = 0; i < addrs.length; i++) {
            if(!StringUtils.isWhiteSpace(addrs[i])) {
                try {
                	array.add(new InternetAddress(addrs[i]));
                }
                catch(AddressException ex) {
                	ErrorLogger.logError("Rule: " + action.getRule().getName() + ".  Error in email address: " + addrs[i], ex);
                }
            }
        }
        // The presized array lets toArray fill it and return it with the Address element type.
        Address[] retval = new Address[array.size()];
        retval = (Address[])array.toArray(retval);
        return retval;
    }
}
