package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeProperties;
import com.zalrador.firenze.common.model.webui.AccessRights;
import com.zalrador.firenze.common.model.webui.ApplicationAccessRight;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroup;
import com.zalrador.firenze.common.model.webui.ArchivedReportGroupItem;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.GroupAccessRight;
import com.zalrador.firenze.common.model.webui.ManagedDeviceAccessRight;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.Security;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.security.Crypt;
import com.zalrador.firenze.common.utils.LdapFastBind;
import com.zalrador.firenze.common.utils.RB;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.utils.CryptUtils;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Manages privileges
 */
public class PrivilegeManager implements WebuiConstants
{
    public static final String UNLICENSED_ROLE = "Unlicensed";
    private static Security security = null;
    private static XmlBindUtil xutil;
    
    /**
     * Startup runs once, when the class is loaded. A failure is only printed, so the class still
     * loads with security possibly null. Methods that check for null then throw the startup error
     * instead.
     */
    static
    {
        try
        {
            startup();
        }
        catch (FirenzeException ex)
        {
            ex.printStackTrace();
        }
    }
    

    /**
     * Loads security from configuration file
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static void startup() throws FirenzeException
    {
        try
        {
            xutil = WebuiUtils.getXutil();
            // The security file must be loaded before the installer user check, because that check
            // looks up and adds users in it.
            loadSecurity();
            // This runs before the package-type loop, so an installer user created here is also
            // covered by that loop.
            checkInstallerUser();

            String packageType = LicenseManager.getPackageType();
            if (packageType != null)
            {
                // For any package type other than "Enterprise" and "VMware", every loaded user is
                // given the admin role in memory. Any later saveSecurity writes those roles back
                // to the file. If there is no package type, the roles stay as loaded.
                if (!packageType.equals("Enterprise") && !packageType.equals("VMware"))
                {
                    //other package types give all users administration rights
                    Collection<User> users = security.getUser();
                    for (User user : users)
                    {
                        user.setRole("admin");
                    }
                }
            }
        }
        catch (FirenzeException e)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  }, e);
        }

    }

    /**
     * Prevents the creation of instances of this class.
     */
    private PrivilegeManager()
    {
    }

    /**
     * Checks for the temporary user file written by the installer and, if
     * present, creates that user with the password it holds (unless the user
     * already exists), then deletes the file.
     *
     * @throws FirenzeException
     */
    private static void checkInstallerUser() throws FirenzeException
    {
        try
        {
            Crypt crypt = new Crypt();

            File tempFile = new File(WebuiUtils.getUrl("config/TempUser.properties").getFile());

            if (tempFile.exists())
            {
                FileInputStream fis = new FileInputStream(tempFile);
                Properties props = new Properties();
                props.load(fis);
                String userName = props.getProperty("InstallerUser");
                String password = props.getProperty("InstallerPassword");
                String email = props.getProperty("InstallerEmail");
                String hint = props.getProperty("InstallerHint");
                fis.close();
                // The installer file holds the password encrypted. It is decrypted here and then
                // hashed by setPassword.
                password = crypt.decrypt(password);

                User user = getUser(userName);

                // An existing user keeps their current password, hint and role. The file is still
                // deleted below.
                if (user == null)
                {
                    user = new User();
                    user.setName(userName);
                    user.setFullName(userName);
                    user.setEmailAddress(email);
                    user.setHint(hint);
                    user.setRole("admin");
                    user.setArchivedReportGroup("admin");
                    user.setDefaultView(ViewManager.DEFAULT_VIEW);
                    // The user must be added first, because setPassword looks the user up by name
                    // and throws if the user is absent. Both calls save, so the file is written
                    // twice.
                    PrivilegeManager.addUser(user);
                    PrivilegeManager.setPassword(userName, password);
                }
                // The file is deleted only after every step above has succeeded. If anything
                // throws, the file stays and is processed again at the next startup. The result of
                // delete is not checked.
                tempFile.delete();
            }
        }
        catch (Exception ex)
        {
            // Every failure here, including a missing property or a decrypt error, is wrapped.
            // Startup then turns it into its own startup error.
            throw new com.zalrador.firenze.common.error.FirenzeException("PrivilegeManager.checkInstallerUser", ex);
        }
    }
    
    /**
     * Loads security from configuration file
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    private static void loadSecurity() throws FirenzeException
    {
        security = (Security)xutil.unmarshal(WebuiUtils.getUrl("config/webui_roles.xml"));
    }

    /**
     * Saves security to configuration file
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static void saveSecurity() throws FirenzeException
    {
        try
        {
            // Opening the stream truncates webui_roles.xml immediately. The whole in-memory
            // security model is then written over it.
            OutputStreamWriter writer =
                new OutputStreamWriter(new FileOutputStream(WebuiUtils.getUrl("config/webui_roles.xml").getFile()));
            xutil.marshal(writer, security);
            writer.close();
        }
        catch (XmlUtilException e)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[] {  }, e);
        }
        catch (IOException e)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.save", new String[] {  }, e);
        }
    }

    /**
     * Gets the security
     *
     * @return the security
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static Security getSecurity() throws FirenzeException
    {
        // Throws when startup failed and security was never loaded.
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        return security;
    }
    
    /**
     * Gets all the roles
     *
     * @return the roles
     */
    public static Collection getRoles()
    {
        return security.getRole();
    }

    /**
     * Gets the named role
     *
     * @param name the role name
     * @return the role, or null if not found
     */
    public static Role getRole(String name)
    {
        return security.getRole(name);
    }
    
    public static Collection<ArchivedReportGroup> getArchivedReportGroups()
    {
        return security.getArchivedReportGroup();
    }
    
    public static String getArchivedReportGroupsByReport(String application, String templateName, String instanceName)
    {
        // Builds a comma separated list of the groups containing this report. For example, groups
        // A and B give ",A,B", which becomes "A,B". If no group matches, the result is an empty
        // string.
        String groupsList = "";
        ArchivedReportGroupItem archivedReportGroupItem = new ArchivedReportGroupItem();
        archivedReportGroupItem.setApplication(application);
        archivedReportGroupItem.setTemplate(templateName);
        archivedReportGroupItem.setInstance(instanceName);
        
        Collection<ArchivedReportGroup> archivedGroups = getArchivedReportGroups();

        for (ArchivedReportGroup archivedGroup : archivedGroups)
        {
            // A new item is built and searched for, so the match depends on
            // ArchivedReportGroupItem equality rather than on identity.
            if (archivedGroup.getArchivedReportGroupItem().contains(archivedReportGroupItem))
            {
                groupsList += "," + archivedGroup.getName();
            }
        }
        if (!StringUtils.isWhiteSpace(groupsList))
        {
            groupsList = groupsList.substring(1);
        }
        return groupsList;
    }

    /**
     * A new role is built on each call and never added to security. It allows the Help group and
     * the Administration group, limited to its Licensing subgroup.
     */
    public static Role getUnlicensedRole()
    {
        //give access to the Administration/Licensing tab and to Help
        GroupAccessRight rights = new GroupAccessRight();
        rights.setType("Allow");
        Group group = new Group();
        group.setName("Administration");
        Group helpGroup = new Group();
        helpGroup.setName("Help");

        Subgroup subgroup = new Subgroup();
        subgroup.setName("Licensing");

        Role role = new Role();
        role.setName("Unlicensed User");
        role.setAccessRights(new AccessRights());
        role.getAccessRights().setGroupAccessRight(rights);

        rights.addGroup(group);
        rights.addGroup(helpGroup);
        group.addSubgroup(subgroup);
        
        return role;
    }
    
    /**
     * Gets the role of the given user.
     * 
     * @param user the user
     * @throws com.zalrador.firenze.common.error.FirenzeException
     * @return the role, or null if not found
     */
    public static Role getRole(User user) throws FirenzeException
    {
        // A null user is reported as a missing user instead of returning null.
        if (user == null)
        {
            throw new FirenzeException(RB.getString("USER_NOT_EXISTS_ERROR"));
        }

        return security.getRole(user);
    }

    /**
     * Gets the named archived report group
     *
     * @param name the archived report group name
     * @return the archived report group, or null if not found
     */
    public static ArchivedReportGroup getArchivedReportGroup(String name)
    {
        return security.getArchivedReportGroup(name);
    }
    
    /**
     * Gets the archived report group of the given user.
     * 
     * @param user the user
     * @throws com.zalrador.firenze.common.error.FirenzeException
     * @return the archived report group, or null if not found
     */
    public static ArchivedReportGroup getArchivedReportGroup(User user) throws FirenzeException
    {
        if (user == null)
        {
            throw new FirenzeException(RB.getString("USER_NOT_EXISTS_ERROR"));
        }

        return security.getArchivedReportGroup(user);
    }
    
    /**
     * Gets the user to log in
     * 
     * @param userName the name of the user
     * @param password the password of the user
     *
     * @return the user
     * @throws FirenzeException if the user is not found or password is wrong
     */
    public static User getUser(String userName, String password) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        User user = security.getUser(userName);
        if(user == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.login.noUser", new String[] { userName });
        }
        
        //username, password case : password is fetched from and compared with password field of this user in webui_roles.xml
        if(user.usesPassword() == true)
        {
            if (isPasswordValid(user.getName(), password) == false)
            {
                throw new FirenzeException("Error.webui.PrivilegeManager.login.wrongPassword", new String[] { userName });
            }
        }
        else //case 2 : use Authenticate password via devices                
        {
            // The computer list may be separated by commas or spaces.
            String[] computers = StringUtils.splitCommaOrSpaceDelimiter(user.getAuthenticateViaComputers());
            if(authenticateViaComputers(user.getAuthenticateViaUser(), password, computers) == false)
            {
             throw new FirenzeException("Error.webui.PrivilegeManager.login.wrongPassword.authenticate", new String[] { userName });   
            }
        }
        return user;
    }   

	/**
	 * Computers are tried in array order, and the first one that authenticates ends the loop with
	 * true. An exception from one computer is printed and the next one is tried. An empty array
	 * returns false.
	 */
	public static boolean authenticateViaComputers(String user, String password, String[] computers) throws FirenzeException {
		FirenzeProperties props = new FirenzeProperties();
		props.addProperty("Username", user);
		props.addProperty("Password", password);

		String cmd = "echo Hello";
		//try each computer in turn until one accepts the credentials
		for(int i=0; i<computers.length; i++)
		{

			try{
                            boolean authenticated = LdapFastBind.authenticateViaJNDI(computers[i],user,password);
                             if(authenticated)
                             {
                                System.out.println("Authenticated user "+user+" against computer "+computers[i]);
                                return true;
                             }
                        }
                        catch(FirenzeException ex)
                        {
                        	ex.printStackTrace();
                        }

		}

		return false;
	}
    		


	/**
     * Validates the password for the given user
     * 
     * @param userName the user name
     * @param plaintextPassword the plain text password to check
     * @return true if the check is successful, false otherwise
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static boolean isPasswordValid(String userName, String plaintextPassword) throws FirenzeException
    {
        User user = security.getUser(userName);
        if (user == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.login.noUser", new String[] { userName });
        }
        
        //hash the challenged password
        String challengedHash = getHashedPassword(user, plaintextPassword);
        // A user with no stored password never matches, because equals on null returns false.
        return challengedHash.equals(user.getPassword());
    }
    
    /**
     * Set the password for the given user
     * 
     * @param userName the user name
     * @param plaintextPassword the plain text password to set
     * @throws FirenzeException
     */
    public static void setPassword(String userName, String plaintextPassword) throws FirenzeException
    {
        User user = security.getUser(userName);
        if (user == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.login.noUser", new String[] { userName });
        }
        
        //hash the new password
        String challengedHash = getHashedPassword(user, plaintextPassword);
        user.setPassword(challengedHash);

        //persist the change
        saveSecurity();
    }
    
    /**
     * Set the password and the password hint for the given user
     * 
     * @param userName the user name
     * @param plaintextPassword the plain text password to set
     * @param hint - the password hint
     * @throws FirenzeException
     */
    public static void setPasswordAndHint(String userName, String plaintextPassword, String hint) throws FirenzeException
    {
        User user = security.getUser(userName);
        if (user == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.login.noUser", new String[] { userName });
        }
        
        //hash the new password
        String challengedHash = getHashedPassword(user, plaintextPassword);
        user.setPassword(challengedHash);

        //set the password hint
        user.setHint(hint);

        //persist the change
        saveSecurity();
    }

    /**
     * Return the encrypted password for a user
     *
     * @param user the user
     * @param password the unencrypted password
     * @return the encrypted password
     */
    public static String getHashedPassword(User user, String password)
    {
        String input; 

        // The hash input is fixed text, then the user name, then more fixed text, then the
        // password, then fixed text, in that order. Changing any part or the order makes every
        // password hash stored in webui_roles.xml stop matching. Because the user name is part of
        // the input, two users with the same password get different hashes, and renaming a user
        // makes that user's stored hash fail.
        input  = "woienovoiwje";
        input += user.getName();
        input += "20305973m";
        input += password;
        input += "AWPEVIOEWMJWEIOFLlkjiosdf";

        return CryptUtils.encrypt(input);
    }

    /**
     * Gets the user with the given name
     *
     * @param userName the user name
     * @return the user, or null if not found
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static User getUser(String userName) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }

        return security.getUser(userName);
    }
    
    /**
     * Returns the list of users
     *
     * @return the list of users
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static List getUsers() throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        return security.getUser();
    }
    
     /**
     * Returns the list of users of a role
     * 
     * @param roleName - name of the Role of the User
     * @return the list of users of a particular Role
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static List getUsers(String roleName) throws FirenzeException
    {
        if (security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[]{});
        }
        ArrayList roleUsers = new ArrayList();
        Iterator i = getUsers().iterator();
        while (i.hasNext())
        {
            User user = (User) i.next();
            // The role name must match exactly, including case.
            if (user.getRole().equals(roleName))
            {
                roleUsers.add(user);
            }
        }
        return roleUsers;
    }
    
    /**
     * Return a HashMap of User default view name as Key and list of users having 
     * their desktop viewable restricted as the values
     * @return map of default view name to comma separated names of restricted users
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static HashMap getRestrictedUsers() throws FirenzeException
    {
        // Maps each default view name to the comma joined names of the restricted users who have
        // that view, in user list order. For example, users u1 and u2 restricted to view V give V
        // -> "u1,u2". A null default view is stored under the null key.
        HashMap restrictUsers = new HashMap();
        if (security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[]{});
        }
        Iterator i = getUsers().iterator();
        while (i.hasNext())
        {
            User user = (User) i.next();
            if (user.getRestrict())
            {
                String viewName = user.getDefaultView();
                if (restrictUsers.get(viewName) == null)
                {
                    restrictUsers.put(viewName, user.getName());
                }
                else
                {
                    restrictUsers.put(viewName, restrictUsers.get(viewName)+","+user.getName());
                }
            }
            
        }
        return restrictUsers;
    }
    
    /**
     * Adds a role to the configuration file
     *
     * @param role the role to add
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void addRole(Role role) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        // The name check and the add happen together under the class lock, so two concurrent adds
        // of the same role name cannot both succeed.
        Role exRole = getRole(role.getName());
        if(exRole != null)
        {
            throw new FirenzeException(RB.getString("ROLE_EXISTS_ERROR", role.getName()));
        }
        
        security.addRole(role);
        saveSecurity();
    }
    
    /**
     * Removes a role from the configuration file
     *
     * @param role the role to remove
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void removeRole(Role role) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        Role exRole = getRole(role.getName());
        if(exRole == null)
        {
            throw new FirenzeException(RB.getString("ROLE_NOT_EXISTS_ERROR", role.getName()));
        }
        
        security.removeRole(role);
        saveSecurity();
    }
    
    /**
     * Adds an archived report group to the configuration file
     *
     * @param archivedReportGroup the archived report group to add
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void addArchivedReportGroup(ArchivedReportGroup archivedReportGroup) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        ArchivedReportGroup exArchivedReportGroup = getArchivedReportGroup(archivedReportGroup.getName());
        if(exArchivedReportGroup != null)
        {
            throw new FirenzeException(RB.getString("ARCHIVED_REPORT_GROUP_EXISTS_ERROR", archivedReportGroup.getName()));
        }

        security.addArchivedReportGroup(archivedReportGroup);
        saveSecurity();
    }
    
    /**
     * Removes an archived report group from the configuration file
     *
     * @param archivedReportGroup the archived report group to remove
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void removeArchivedReportGroup(ArchivedReportGroup archivedReportGroup) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        ArchivedReportGroup exArchivedReportGroup = getArchivedReportGroup(archivedReportGroup.getName());
        if (exArchivedReportGroup == null)
        {
            throw new FirenzeException(RB.getString("ARCHIVED_REPORT_GROUP_NOT_EXISTS_ERROR", archivedReportGroup.getName()));
        }
        
        security.removeArchivedReportGroup(archivedReportGroup);
        saveSecurity();
    }
    
    /**
     * Updates archived report groups on the configuration file
     *
     * @param application
     * @param template
     * @param instance
     * @param chosenArchivedReportGroups the archived report group list to be assigned to the report, can be null
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void updateArchivedReportGroups(String application, String template, String instance, String[] chosenArchivedReportGroups) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        //remove all ArchivedReportGroupItem with application, template, instance
        removeArchivedReportGroupItem(application, template, instance);

        // Null means clearing every group assignment for the report.
        if (chosenArchivedReportGroups != null)
        {

            for (int i = 0; i < chosenArchivedReportGroups.length; i++)
            {
                //check that the archived report group still exists
                ArchivedReportGroup arg = getArchivedReportGroup(chosenArchivedReportGroups[i]);
                if (arg == null)
                {
                    throw new FirenzeException(RB.getString("ARCHIVED_REPORT_GROUP_NOT_EXISTS_ERROR", chosenArchivedReportGroups[i]));
                }

                ArchivedReportGroupItem item = new ArchivedReportGroupItem();
                item.setApplication(application);
                item.setTemplate(template);
                item.setInstance(instance);
                arg.addArchivedReportGroupItem(item);
            }
        }
        saveSecurity();
    }
    
    /**
     * Removes all archivedReportGroupItem with application, template, instance name
     *
     * @param application
     * @param template
     * @param instance
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void removeArchivedReportGroupItem(String application, String template, String instance) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        ArchivedReportGroupItem archivedReportGroupItem = new ArchivedReportGroupItem();
        archivedReportGroupItem.setApplication(application);
        archivedReportGroupItem.setTemplate(template);
        archivedReportGroupItem.setInstance(instance);
        ArrayList archivedReportGroups = security.getArchivedReportGroup();
        Iterator groupIter = archivedReportGroups.iterator();
        
        ArchivedReportGroup group;
        while (groupIter.hasNext())
        {
            group = (ArchivedReportGroup)groupIter.next();
            if (group != null)
            {
                group.getArchivedReportGroupItem().remove(archivedReportGroupItem);
            }
        }
        saveSecurity();
    }
    
    /**
     * Adds newItem to every archived report group that contains oldItem.
     *
     * @param oldItem the existing item to look for
     * @param newItem the item to add alongside it
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void copyArchivedReportGroupItems(ArchivedReportGroupItem oldItem, ArchivedReportGroupItem newItem) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        ArrayList archivedReportGroups = security.getArchivedReportGroup();
        Iterator groupIter = archivedReportGroups.iterator();
        
        ArchivedReportGroup group;
        while (groupIter.hasNext())
        {
            group = (ArchivedReportGroup)groupIter.next();
            if (group != null)
            {
                if (group.getArchivedReportGroupItem().contains(oldItem))
                {
                    // The same newItem object is added to every group that contains oldItem.
                    group.getArchivedReportGroupItem().add(newItem);
                }
            }
        }
        saveSecurity();
    }
    
    /**
     * Adds a user to the configuration file
     *
     * @param user the user to add
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void addUser(User user) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        // Same duplicate-name guard as addRole, held under the class lock.
        User exUser = getUser(user.getName());
        if(exUser != null)
        {
            throw new FirenzeException(RB.getString("USER_EXISTS_ERROR", user.getName()));
        }
        
        security.addUser(user);
        saveSecurity();
    }
    
    /**
     * Removes a user from the configuration file
     *
     * @param user the user to remove
     * 
     * @throws com.zalrador.firenze.common.error.FirenzeException
     */
    public static synchronized void removeUser(User user) throws FirenzeException
    {
        if(security == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.startup", new String[] {  });
        }
        
        User exUser = getUser(user.getName());
        if(exUser == null)
        {
            throw new FirenzeException("Error.webui.PrivilegeManager.login.noUser", new String[] { user.getName() });
        }
        
        // The stored user found by name is removed, not the object passed in.
        security.removeUser(exUser);
        saveSecurity();
    }
    
    /**
     * Checks to see if the named role is allowed access to the named
     * managed device.
     *
     * @param role the role
     * @param md the name of the managed device
     *
     * @return true if allowed, false otherwise
     */
    public static boolean isManagedDeviceAllowed(Role role, String md)
    {
        ManagedDeviceAccessRight right = role.getAccessRights().getManagedDeviceAccessRight();
        if(right == null)
        {
            return true;
        }
        
        if(right.getManagedDeviceAccessRight(md) != null)
        {
            // Names listed in the access right invert the default. With default allow, a listed
            // device is denied; with default deny, a listed device is allowed. A role with no
            // managed device element is allowed every device.
            return !right.isDefaultAllow();
        }
        
        return right.isDefaultAllow();
    }
    
    /**
     * Checks to see if the named role is allowed access to the named
     * application.
     *
     * @param role the role
     * @param app the name of the application
     *
     * @return true if allowed, false otherwise
     */
    public static boolean isApplicationAllowed(Role role, String app)
    {
        ApplicationAccessRight right = role.getAccessRights().getApplicationAccessRight();
        if(right == null)
        {
            return true;
        }
        
        if(right.getApplicationAccessRight(app) != null)
        {
            // Same inversion as for managed devices. A listed application gets the opposite of
            // isDefaultAllow, and an unlisted one gets the default itself.
            return !right.isDefaultAllow();
        }
        
        return right.isDefaultAllow();
    }

    /**
     * Returns the hint associated with a user.
     * 
     * @param userName the user name
     * 
     * @return the hint, or an empty string if the user is not found
     * @throws FirenzeException 
     */
    public static String getUserHint(String userName) throws FirenzeException
    {
        // An unknown user gives an empty string. A known user with no hint gives that user's hint
        // value, which may be null.
        String hint = "";
        User user = getUser(userName);
        if (user != null)
        {
            hint = user.getHint();
        }

        return hint;
    }

    public static void main(String[] args) throws Exception
    {
        // Expects the user, the new password and the hint, and ignores any extra arguments.
        // Loading this class runs startup, so the security file is read before the reset.
        // setPasswordAndHint saves it.
        if (args.length < 3)
        {
            WebuiUtils.out.println("Usage: resetAdminPassword <user> <password> <hint>");
            System.exit(1);
        }

        PrivilegeManager.setPasswordAndHint(args[0], args[1], args[2]);
        WebuiUtils.out.println("User "+args[0]+" password reset with hint "+args[2]);
        return;
    }
}
