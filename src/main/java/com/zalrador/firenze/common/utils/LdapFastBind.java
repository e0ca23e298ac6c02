/*
 * Authenticates a user against an LDAP directory through JNDI. The constructor builds the
 * environment for one URL and opens a context carrying a FastBindConnectionControl. Authenticate
 * then sets the principal and credentials and reconnects, trying each mechanism in authProtocol in
 * order until one binds. authenticateViaJNDI runs the whole sequence: construct, Authenticate,
 * then finito to close the shared context.
 */
package com.zalrador.firenze.common.utils;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.ActivityLogger;
import com.zalrador.firenze.common.logging.ErrorLogger;
import com.zalrador.firenze.common.logging.FirenzeLogger;
import com.zalrador.firenze.common.logging.ServerLogger;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.AuthenticationNotSupportedException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.Attributes;
import javax.naming.ldap.Control;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

public class LdapFastBind
{
	 private static final FirenzeLogger             logServer                         = ServerLogger.getLogger();
	 private static final FirenzeLogger             logErr                            = ErrorLogger.getLogger();
	 private static final FirenzeLogger             logActivity                       = ActivityLogger.getLogger();
	 
	 /**
	  * Set once by the constructor and reused by Authenticate; connCtls is passed again on every
	  * reconnect.
	  */
	 public Hashtable env = null;
	 public LdapContext ctx = null;
	 public Control[] connCtls = null;
	 
	 /**
	  * Tried from first to last, so "simple" is only reached after every SASL mechanism before it
	  * has been rejected.
	  */
	 public String[] authProtocol = {
	     "DIGEST-MD5", "CRAM-MD5", "EXTERNAL", "GSS-SPNEGO",
	     "GSS-API", "simple"
	 };
	 
	 public LdapFastBind(String ldapurl) throws FirenzeException
	 {
		 env = new Hashtable();
		 env.put(Context.INITIAL_CONTEXT_FACTORY,
				 "com.sun.jndi.ldap.LdapCtxFactory");
		 env.put(Context.PROVIDER_URL,
				 ldapurl);
		 // Only URLs with the ldaps: scheme switch the connection to SSL; any other scheme is used
		 // as given.
		 if (ldapurl.startsWith("ldaps:"))
				env.put(Context.SECURITY_PROTOCOL, "ssl");

		 
		 connCtls = new Control[]{
				 					  new FastBindConnectionControl()
				 		         };
		 try
		 {
			  ctx = new InitialLdapContext(env, connCtls);
		 }
		 catch (NamingException e)
		 {
			 // Any failure to open the context ends construction, so an instance that exists
			 // always holds a context.
			 throw new FirenzeException("Context could not be created: " + e);
		 }
	 }
	 
	 public boolean Authenticate(String username, String password, String ldapurl) 
	 	throws FirenzeException
	 {
		if (ctx == null) return false;
		
		// An empty password would make the directory accept an anonymous bind.
		if (password == null || password.length() == 0) return false;
		
		int protocolNum = authProtocol.length;
		for (int i = 0; i < protocolNum; i++)
		{
			try
			{
				// try to authenticate using the current protocol
				ctx.addToEnvironment(Context.SECURITY_AUTHENTICATION,
						 authProtocol[i]);
				ctx.addToEnvironment(Context.SECURITY_PRINCIPAL, username);
				ctx.addToEnvironment(Context.SECURITY_CREDENTIALS, password);
				// The bind happens here, using the three entries set just above; each pass
				// overwrites them, so the next mechanism does not inherit the previous one's
				// setting.
				ctx.reconnect(connCtls);  // authenticates caller
		      
				logActivity.log("Authentication using protocol " + authProtocol[i] + " successed");
				
				// A NamingException from this lookup falls to the NamingException branch below and
				// is thrown, even though the bind already succeeded.
				Attributes attrs = ctx.getAttributes(ldapurl,
				                      new String[]{"supportedSASLMechanisms"});
				logActivity.log(attrs.toString());
		      
				return true; // if successfully autheticated return immediatelly
			}
			catch (javax.naming.AuthenticationNotSupportedException anse)
			{
				// go thru next authentication protocol
				logActivity.log("Protocol " + authProtocol[i] + " is not supported: " + anse.getMessage());
			}
			  catch (javax.naming.AuthenticationException ae)
			  {
				  // go thru next authentication protocol
				  String msg  = ae.getMessage();
				  // The loop moves on only when the message contains "data 0," after its first
				  // character; any other authentication error is thrown and stops the search.
				  if (msg.indexOf("data 0,") > 0)
					logActivity.log("Authentication using protocol " + authProtocol[i] +
				  		" failed: " + msg);
				  else
					throw new FirenzeException("Authentication for " + username 
							+ " user using " + authProtocol[i] + " protocol failed: "
							+ ae);
			  }
		      catch (NamingException ne)
		      {
		      	throw new FirenzeException("Authentication for " + username 
						+ " user using " + authProtocol[i] + " protocol failed: "
						+ ne);
		      }
			  
		}
		
		// Reached only when every mechanism was unsupported or failed with that message.
		return false;
	 }
	 	 
	 public void finito()
	 {
		 // Close the context when we're done
		 if (ctx != null)
		 {
			try
			{
				ctx.close();
			}
			catch (NamingException e)
			{
				// A close failure is logged, not thrown, so callers always get their result.
				logErr.log("Context could not be closed: " + e);
			}
		 }
	 }
 
  
   public static boolean authenticateViaJNDI (String pdc, String username, String password)
	throws FirenzeException
   {
	   String ldapurl = "ldap://"+pdc+":389"; 
	   boolean IsAuthenticated = false;
	   
	   LdapFastBind ctx = new LdapFastBind(ldapurl);
	   
	   IsAuthenticated = ctx.Authenticate(username, password, ldapurl);
	   
	   ctx.finito();
	   return IsAuthenticated; 
   }
   
   public static void main(String[] args)
    {
   	boolean isAuth = false;
   	
   	try
		{
			isAuth = authenticateViaJNDI ("dc1.example", "simpleDomainUser",
				"<password>");
		}
		catch (FirenzeException e)
		{
			System.out.println("User is not authenticated ");
			e.printStackTrace();
		}
      // isAuth stays false after an exception, so that case prints the "not authenticated" line
      // twice.
      if (isAuth) System.out.println("User is authenticated");
      else System.out.println ("User is not authenticated");
    }
}
