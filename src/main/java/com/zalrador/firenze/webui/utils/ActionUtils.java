package com.zalrador.firenze.webui.utils;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.security.Base64;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.webui.controller.WebuiOperationException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.TimeZone;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForward;

/**
 * common utility methods for Actions
 */
public final class ActionUtils implements WebuiConstants
{
   /**
    * The classes that the pages serialize a form's state from: the product's own and the JDK values
    * and collections they hold. deserialize refuses any other.
    */
   private static final ObjectInputFilter FORM_STATE_FILTER = ObjectInputFilter.Config.createFilter(
      "com.zalrador.firenze.**;java.lang.*;java.util.*;java.util.regex.Pattern;java.sql.Timestamp;"
      + "java.beans.PropertyChangeSupport;org.apache.struts.action.ActionForm;!*");
   /**
    * Get the name of the last application selected by the user.
    * The name is stored in the session.
    * @param request the request
    * @return the application name
    */
   public static String getLastApplication(HttpServletRequest request)
   {
      return (String)(request.getSession().getAttribute("webuiLastApplication"));
   }
   /**
    * Set the last application selected by the user.
    * It is stored in the session.
    * @param request the request
    * @param app the application name
    */
   public static void setLastApplication(HttpServletRequest request, String app)
   {
      request.getSession().setAttribute("webuiLastApplication", app);
   }
   /**
    * Get the name of the last transaction component selected by the user.
    * The name is stored in the session.
    * @param request the request
    * @return the transaction component name
    */
   public static String getLastTransactionComponent(HttpServletRequest request)
   {
      return (String)(request.getSession().getAttribute("webuiLastTransactionComponent"));
   }
   /**
    * Set the last transaction component selected by the user.
    * It is stored in the session.
    * @param request the request
    * @param component the transaction component name
    */
   public static void setLastTransactionComponent(HttpServletRequest request, String component)
   {
      request.getSession().setAttribute("webuiLastTransactionComponent", component);
   }
   /**
    * Did the user click submit?
    * @param request the request
    * @return true if the user clicked submit
    */
   public static boolean isSubmit(HttpServletRequest request)
   {
      return ((request.getParameter("webuiSubmit") != null) || 
              (request.getParameter("webuiSubmit.x") != null));
   }
   /**
    * Did the user click cancel?
    * @param request the request
    * @return true if the user clicked cancel
    */
   public static boolean isCancel(HttpServletRequest request)
   {
      return ((request.getParameter("webuiCancel") != null) || 
              (request.getParameter("webuiCancel.x") != null));
   }
   /**
    * Set the request status string in the specified request.
    * @param request the request
    * @param status the status string
    */
   public static void setStatus(HttpServletRequest request, String status)
   {
      request.setAttribute("webuiRequestStatus", status);
      request.getSession().setAttribute("webuiRequestStatus", status);
   }
   /**
    * Set the current exception into the request string.
    * @param request the request
    * @param ex the exception
    * @param hint the string describing the operation that failed
    */
   public static void setError(HttpServletRequest request, FirenzeException ex, String hint)
   {
       setStatus(request,hint);

       if (ex instanceof WebuiOperationException)
       {
           request.setAttribute("EXCEPTION", ex);
           request.getSession().setAttribute("EXCEPTION", ex);
       }
       else
       {
           WebuiOperationException wox = new WebuiOperationException(
            "Error.webui.general",
            new String[] {ex.getError().getMessage(), ex.getError().getRemedy()});
           wox.addException(ex);
           request.setAttribute("EXCEPTION", wox);
           request.getSession().setAttribute("EXCEPTION", wox);
       }

   }
   /**
    * Get list of timezone names.
    * @return a list of TimeZone IDs
    */
   public static String[] getTimezoneList()
   {
      return TimeZone.getAvailableIDs();
   }
   /**
    * convert a file under the webapp home to a webapp-relative URI
    * @param file the file
    * @return a uri, or null if the file is outside the webapp home
    */
   public static String getUriFromFile(File file)
   {
      String filePath = null;
      try {
         filePath = file.getCanonicalPath();
      } catch (IOException e) {
         return null;
      }
      String webappHome = getWebappHome();
      if (!filePath.startsWith(webappHome)) {
         return null;
      }
      
      String uri = filePath.substring(webappHome.length());
      uri = uri.replace(File.separatorChar, '/');
      if (!uri.startsWith("/")) {
         uri = '/' + uri;
      }
      return uri;
   }
   /**
    * Get the local directory for the webapp.
    * this is configured on a property "FIRENZE_WEBAPP_HOME" that is passed in with the JVM
    * options.
    * @return the local directory
    */
   public static String getWebappHome()
   {
      String webHome = System.getProperty("FIRENZE_WEBAPP_HOME");

      webHome = WebuiUtils.changeDirectoryForDebug(webHome, false);

      return webHome;
   }
   /**
    * Deserialize an object out of a Base64-encoded Java serialization string.
    * @param paramStr Base64 string
    * @return object, or null on failure or when the stream holds a class that FORM_STATE_FILTER refuses
    */
   public static Object deserialize(String paramStr)
   {
       byte [] strBytes = Base64.decode(paramStr);
       if (strBytes != null)
       {
           try
           {
               ByteArrayInputStream baos = new ByteArrayInputStream(strBytes);
               ObjectInputStream objOS = new ObjectInputStream(baos);
               objOS.setObjectInputFilter(FORM_STATE_FILTER);
               return objOS.readObject();
           }
           catch (IOException e)
           {
               e.printStackTrace();
           }
           catch (ClassNotFoundException e)
           {
               e.printStackTrace();

           }
       }

       return null;
   }
   /**
    * Check that application is not empty.
    * @param req
    * @return error messages if any
    */
   public static ActionErrors checkApplicationNotEmpty(HttpServletRequest req) {
      String app = req.getParameter("application");
      return checkApplicationNotEmpty(app);
   }
   /**
    * Check if application is not empty.
    * @param app app name string
    * @return error messages if any
    */
   public static ActionErrors checkApplicationNotEmpty(String app) {
      ActionErrors errors = new ActionErrors();
      if (StringUtils.isNullString(app)) {
         errors.add("application", new ActionError("applicationInput.applicationEmpty"));
      }
      return errors;
   }
   /**
    * Method for resetting all checkbox form fields since "unchecked" checkboxes don't return anything.
    * The jsp uses these parameters: actionFormResetMultibox, actionFormResetCheckbox
    * @param req The HttpServletRequest containing the jsp parameters
    * @param form The ActionForm requiring checkbox resets
    */
   public static void resetCheckboxFields(HttpServletRequest req, Object form) {

      String[] resetFields = req.getParameterValues("actionFormResetMultibox");
      // Do Multi-Select Box fields
      if (resetFields != null) {
         String[] emptyArr = {};
         for (int i = 0; i < resetFields.length; i++) {
             if (req.getParameter(resetFields[i])==null) {
                 // Reset the actionform bean
                 try {
                     BeanUtils.setProperty(form, resetFields[i], emptyArr);
                 } catch (IllegalAccessException e) {
                     e.printStackTrace();
                 } catch (InvocationTargetException e) {
                     e.printStackTrace();
                 } catch (IllegalArgumentException e) {
                     // May not have this field implemented in the Actionform, ignore it;
                 }
             }
         }
      }

      // Do Checkbox fields
      resetFields = req.getParameterValues("actionFormResetCheckbox");
      if (resetFields != null) {
          for (int i = 0; i < resetFields.length; i++) {
              if (req.getParameter(resetFields[i])==null) {
                  // Reset the actionform bean
                  try {
                      BeanUtils.setProperty(form, resetFields[i], Boolean.FALSE);
                  } catch (IllegalAccessException e) {
                      e.printStackTrace();
                  } catch (InvocationTargetException e) {
                      e.printStackTrace();
                  } catch (IllegalArgumentException e) {
                      // May not have this field implemented in the Actionform, ignore it;
                  }

              }
          }
      }

   } // end resetCheckboxFields
   /**
    * Return the login user object stored in the session.
    * @param req
    * @return the user object
    */
   public static User getUser(HttpServletRequest req) {
      return  (User)(req.getSession().getAttribute("webuiUser"));
   }
   /**
    * This method should be called only if Redirect property is set to true in struts-config file (redirct = true) 
    * @param oldActionForward
    * @param parameters
    * @return The new ActionForward (path attribute contains query string)
    */
   public static ActionForward getNewActionForward (ActionForward oldActionForward, String parameters) {
       ActionForward newForward = new ActionForward();
       newForward.setContextRelative(oldActionForward.getContextRelative());
       newForward.setName(oldActionForward.getName());
       newForward.setRedirect(oldActionForward.getRedirect());
       newForward.setPath(oldActionForward.getPath() + parameters);
       return newForward;
   }
}
