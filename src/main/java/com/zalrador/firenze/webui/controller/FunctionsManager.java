/*
 * Loads the web UI function hierarchy (groups, subgroups, lowergroups, functions and UI
 * operations) from an XML configuration into one static model, trims it for the licensed package
 * type, and then answers role-based questions against it. startup must run first, because it fills
 * the shared secDimensions and helpTree fields that getMenubar, getRolesTree,
 * getAllowedFunctionURL and getHelpTree read. The access checks compare the static model with a
 * role's GroupAccessRight, a rule set whose type sets the default and whose listed entries get the
 * opposite. Narrower checks fall back to wider ones when an item is not listed. Menubar building
 * walks the model, keeps the permitted and licensed entries, and then prunes empty menus and items
 * whose sibling is also present.
 */
package com.zalrador.firenze.webui.controller;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.webui.Function;
import com.zalrador.firenze.common.model.webui.Group;
import com.zalrador.firenze.common.model.webui.GroupAccessRight;
import com.zalrador.firenze.common.model.webui.IMenuDataModel;
import com.zalrador.firenze.common.model.webui.Lowergroup;
import com.zalrador.firenze.common.model.webui.Role;
import com.zalrador.firenze.common.model.webui.SecurityDimensions;
import com.zalrador.firenze.common.model.webui.Subgroup;
import com.zalrador.firenze.common.model.webui.UIOperation;
import com.zalrador.firenze.common.model.webui.User;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.webui.controller.consolidator.MonitoringController;
import com.zalrador.firenze.webui.model.Menu;
import com.zalrador.firenze.webui.model.MenuItem;
import com.zalrador.firenze.webui.model.Menubar;
import com.zalrador.firenze.webui.model.Tree;
import com.zalrador.firenze.webui.model.help.HelpTopic;
import com.zalrador.firenze.webui.model.help.HelpTree;
import com.zalrador.firenze.webui.utils.WebuiConstants;
import com.zalrador.firenze.webui.utils.WebuiUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;

/**
 *  This is static class that maintains functionality with regards to functions
 */
public class FunctionsManager implements WebuiConstants {

    /**
     * Resolved through WebuiUtils.getUrl in startup to a directory on disk, from which the
     * HelpTree of the non-function help pages is read.
     */
    public static final String HELP_OTHER_URL = "/help/other";             // the location where help files are located

    /**
     * Prefix of help topics that address the function hierarchy; getHelpTree routes a topic to the
     * function tree only when the topic starts with this value.
     */
    public static final String HELP_TOPIC_PREFIX_FUNCTIONS = "/content";
    /**
     * Prefix of help topics for the file-based help pages; getHelpTree strips it before matching
     * against HelpTopic paths, and getOtherHelpTree adds it back to each node's topic property.
     */
    public static final String HELP_TOPIC_PREFIX_OTHER = "/other";
    
    /**
     * Function hierarchy shared by every static method; null until startup loads it. By the time
     * other callers read it, startup's package trimming has already removed entries, so all later
     * menus and checks see the trimmed model.
     */
    private static SecurityDimensions secDimensions = null;
    private static Hashtable menubarHash = new Hashtable();
    private static HelpTree helpTree;       // the helpTree of the "other" section
    /**
     * Binding helper taken from WebuiUtils; it is set by startup and used by
     * loadSecurityDimensions, so it has to be assigned before the XML is read.
     */
    private static XmlBindUtil xutil;
    /**
     *  Startup the FunctionsManager.
     * @instantiates xutil
     * @throws FirenzeException
     */
    public static void startup() throws FirenzeException {
        // Only an XmlUtilException from loading is wrapped into a FirenzeException with the key
        // below; the help directory is read after the try, outside this wrapping.
        try {

            // xutil must be set before loadSecurityDimensions, which uses it to unmarshal the
            // configuration.
            xutil = WebuiUtils.getXutil();
            loadSecurityDimensions();
            
            // The package type is compared case-insensitively; for any type other than Standard or
            // Professional the loaded model is kept whole.
            String packageType = LicenseManager.getPackageType();
			// Standard trims the most: it removes from Administration, Monitoring, Actions and
			// Displays the functions, UI operations, subgroups and lowergroups named below, so
			// neither the menus, the role tree nor the function help tree will list them
			// afterwards.
			if(packageType.equalsIgnoreCase("Standard")) {
				// Groups whose names match none of the branches below, and the Help group, are
				// left unchanged.
				Iterator iter = secDimensions.getGroup().iterator();
				while(iter.hasNext()) {
					Group group = (Group) iter.next();
					if(group.getName().equalsIgnoreCase("Administration")) {
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayUsers"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("ManageRoles"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayRoles"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("ManageArchivedReportGroups"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayArchivedReportGroups"));
						group.getSubgroup("CommandAndControl").removeFunction(group.getSubgroup("CommandAndControl").getFunction("DisplayConfiguration"));
					}else if(group.getName().equalsIgnoreCase("Monitoring")){
						group.getSubgroup("ManageDataCollection").removeFunction(group.getSubgroup("ManageDataCollection").getFunction("ManageComputers"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ManageComputers"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ModifyAttributes"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("SetMacroAttributes"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ExportProperties"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("CopyProperties"));
						// Removes the whole DisplayDataCollection subgroup with everything it
						// holds, unlike the single-function removals around it.
						group.removeSubgroup(group.getSubgroup("DisplayDataCollection"));
						group.removeFunction(group.getFunction("ManageSla"));
						group.removeFunction(group.getFunction("DisplaySla"));
						group.removeFunction(group.getFunction("ManageSchedule"));
						group.removeFunction(group.getFunction("DisplaySchedule"));
						group.removeFunction(group.getFunction("DisplayTasks"));
						group.removeFunction(group.getFunction("DisplayParameters"));
						group.removeFunction(group.getFunction("ManageViews"));
						group.removeFunction(group.getFunction("DisplayViews"));
					}else if (group.getName().equalsIgnoreCase("Actions")){
						// ManageCorrelatedEvents is removed only in the Standard branch; the
						// Professional branch keeps it.
						group.removeFunction(group.getFunction("ManageCorrelatedEvents"));
						group.removeFunction(group.getFunction("DisplayCorrelatedEvents"));
						group.removeFunction(group.getFunction("DisplayActionRules"));
					}else if (group.getName().equalsIgnoreCase("Displays")){
						group.getSubgroup("Reports").removeLowergroup(group.getSubgroup("Reports").getLowergroup("ManageReports"));
						group.getSubgroup("Reports").removeFunction(group.getSubgroup("Reports").getFunction("ReportView"));
						group.getSubgroup("Reports").removeFunction(group.getSubgroup("Reports").getFunction("ReportSelect"));
					}else if (group.getName().equalsIgnoreCase("Help")){
					}
				}
			}else if(packageType.equalsIgnoreCase("Professional")){
				Iterator iter = secDimensions.getGroup().iterator();
				while(iter.hasNext()) {
					Group group = (Group) iter.next();
					if(group.getName().equalsIgnoreCase("Administration")) {
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayUsers"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("ManageRoles"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayRoles"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("ManageArchivedReportGroups"));
						group.getSubgroup("Security").removeFunction(group.getSubgroup("Security").getFunction("DisplayArchivedReportGroups"));
						group.getSubgroup("CommandAndControl").removeFunction(group.getSubgroup("CommandAndControl").getFunction("DisplayConfiguration"));
					}else if(group.getName().equalsIgnoreCase("Monitoring")){
						group.getSubgroup("ManageDataCollection").removeFunction(group.getSubgroup("ManageDataCollection").getFunction("ManageComputers"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ManageComputers"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ModifyAttributes"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("SetMacroAttributes"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("ExportProperties"));
						group.getSubgroup("ManageDataCollection").removeUIOperation(group.getSubgroup("ManageDataCollection").getUIOperation("CopyProperties"));
						group.removeSubgroup(group.getSubgroup("DisplayDataCollection"));
						group.removeFunction(group.getFunction("ManageSla"));
						group.removeFunction(group.getFunction("DisplaySla"));
						group.removeFunction(group.getFunction("DisplaySchedule"));
						group.removeFunction(group.getFunction("DisplayTasks"));
						group.removeFunction(group.getFunction("DisplayParameters"));
						group.removeFunction(group.getFunction("ManageViews"));
						group.removeFunction(group.getFunction("DisplayViews"));
					}else if (group.getName().equalsIgnoreCase("Actions")){
						group.removeFunction(group.getFunction("DisplayCorrelatedEvents"));
						group.removeFunction(group.getFunction("DisplayActionRules"));
					}else if (group.getName().equalsIgnoreCase("Displays")){
						group.getSubgroup("Reports").removeLowergroup(group.getSubgroup("Reports").getLowergroup("ManageReports"));
						group.getSubgroup("Reports").removeFunction(group.getSubgroup("Reports").getFunction("ReportView"));
						group.getSubgroup("Reports").removeFunction(group.getSubgroup("Reports").getFunction("ReportSelect"));
					}else if (group.getName().equalsIgnoreCase("Help")){
						
					}
				}
			}
   
        } catch (XmlUtilException e) {
            // The empty array passes no message arguments along with the error key; the original
            // XmlUtilException is kept as the cause.
            throw new FirenzeException("Error.webui.FunctionsManager.startup", new String[]{}, e);
        }
        // Runs only after loading and trimming succeeded; getHelpTree reads helpTree, so it must
        // not be called before this line has run.
        File helpOtherDir = new File(WebuiUtils.getUrl(HELP_OTHER_URL).getFile());
        helpTree = new HelpTree(helpOtherDir);

    }


    /**
     * Private, so the class is used only through its static members.
     */
    private FunctionsManager(){}

    /**
     * Replaces the whole shared model with a fresh parse of config/webui_functions.xml, which
     * discards any trimming done earlier; xutil must already be set.
     */
    private static void loadSecurityDimensions() throws FirenzeException {
        secDimensions = (SecurityDimensions) xutil.unmarshal(WebuiUtils.getUrl("config/webui_functions.xml"));
    }

    // access rules management utilities
    /**
     *  Determines the default access of the role: items listed in a "Deny" rule set are denied,
     *  so everything not listed is allowed.
     * @param role
     * @return true - if unlisted items are allowed or no rules are defined; false - otherwise
     */
    public static boolean isAccessAllowed(Role role) {
        // Any rule type other than Deny (compared case-sensitively) makes the default false, so
        // the listed items become the allowed ones. A role without a GroupAccessRight defaults to
        // true.
        if(role.getAccessRights().getGroupAccessRight() != null){
            return role.getAccessRights().getGroupAccessRight().getType().equals("Deny");
        }
        return true;
    }
    /**
     * A group is decided by the rules only when it is listed as a whole, that is, marked with
     * childrenAreDependent yes or listed with no subgroups and no functions; it then gets the
     * opposite of the default, and otherwise the default. Example: a Deny set lists Actions with
     * no children, so isAccessAllowed is true and Actions returns false.
     */
    public static boolean isGroupAllowed(Role role, String group) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Group g = role.getAccessRights().getGroupAccessRight().getGroup(group);
        if(g != null && ("yes".equalsIgnoreCase(g.getChildrenAreDependent()) || (g.getSubgroup().size() == 0 && g.getFunction().size() == 0)))
            return !isAccessAllowed(role);
        else
            return isAccessAllowed(role);
    }
    /**
     * Same rule one level down: a subgroup listed as a whole (dependent children, or no functions
     * and no lowergroups) gets the opposite of the default. Otherwise its group answers, so a
     * group listed as a whole also decides its subgroups.
     */
    public static boolean isSubgroupAllowed(Role role, String group, String subgroup) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Subgroup sg =  role.getAccessRights().getGroupAccessRight().getSubgroup(group, subgroup);
        if(sg != null && ("yes".equalsIgnoreCase(sg.getChildrenAreDependent()) || (sg.getFunction().size() == 0 && sg.getLowergroup().size() == 0)))
            return ! isAccessAllowed(role);
        else
            return  isGroupAllowed(role, group);
    }

    /**
     * A lowergroup listed as a whole (dependent children or no functions) gets the opposite of the
     * default; otherwise the subgroup, and through it the group, decides.
     */
    public static boolean isLowergroupAllowed(Role role, String group, String subgroup, String lowergroup) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Lowergroup lg =  role.getAccessRights().getGroupAccessRight().getLowergroup(group, subgroup, lowergroup);
        if(lg != null && ("yes".equalsIgnoreCase(lg.getChildrenAreDependent()) || lg.getFunction().size() == 0))
            return ! isAccessAllowed(role);
        else
            return isSubgroupAllowed(role, group, subgroup);
    }

    /**
     * Unlike isGroupAllowed, any listing of the group counts here, even one that names only some
     * of its children. A listed group gets the opposite of the default and an unlisted one gets
     * the default, so in a non-Deny set a true result means something in the group is granted.
     */
    public static boolean isGroupChildrenAllowed(Role role, String group) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Group g = role.getAccessRights().getGroupAccessRight().getGroup(group);
        if(g != null)
            return !isAccessAllowed(role);
        else
            return isAccessAllowed(role);
    }
    /**
     * Any listing of the subgroup gives the opposite of the default; an unlisted subgroup falls
     * back to isGroupAllowed, so a group listed as a whole still decides.
     */
    public static boolean isSubgroupChildrenAllowed(Role role, String group, String subgroup) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Subgroup sg = role.getAccessRights().getGroupAccessRight().getSubgroup(group, subgroup);
        if(sg != null)
            return !isAccessAllowed(role);
        else
            return isGroupAllowed(role, group);
    }

    /**
     * Any listing of the lowergroup gives the opposite of the default; an unlisted one falls back
     * to isSubgroupAllowed and from there to the group.
     */
    public static boolean isLowergroupChildrenAllowed(Role role, String group, String subgroup, String lowergroup) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;
        Lowergroup lg =  role.getAccessRights().getGroupAccessRight().getLowergroup(group, subgroup, lowergroup);
        if(lg != null)
            return ! isAccessAllowed(role);
        else
            return isSubgroupAllowed(role, group, subgroup);
    }

    /**
     *  Applies access rules to give function and determines at last whether user has access to this function.
     * @param role
     * @param group
     * @param subgroup
     * @param lowergroup
     * @param function
     * @return true - if access is allowed; false - otherwise
     */
    public static boolean isFunctionAllowed(Role role, String group, String subgroup, String lowergroup, String function) {
        // A missing role grants nothing, while a role without rules grants everything.
        if(role == null) return false;

        if(role.getAccessRights().getGroupAccessRight() == null) return true;  // no rules were defined start with allow
        // A function listed by its full path gets the opposite of the default; otherwise the
        // lowergroup, subgroup and group are asked in turn through isLowergroupAllowed. Example: a
        // non-Deny set that lists only this function has default false, so the listed function
        // returns true while its unlisted neighbours fall back to false.
        if(role.getAccessRights().getGroupAccessRight().getFunction(group, subgroup, lowergroup, function) != null)
            return !isAccessAllowed(role);
        else
            return  isLowergroupAllowed(role, group, subgroup, lowergroup);
    }

    /**
     * Overload for functions directly under a subgroup; an unlisted function falls back to
     * isSubgroupAllowed.
     */
    public static boolean isFunctionAllowed(Role role, String group, String subgroup, String function) {
        if(role == null) return false;

        if(role.getAccessRights().getGroupAccessRight() == null) return true;  // no rules were defined start with allow
        if(role.getAccessRights().getGroupAccessRight().getFunction(group, subgroup, function) != null)
            return !isAccessAllowed(role);
        else
            return  isSubgroupAllowed(role, group, subgroup);
    }
    /**
     * Overload for functions directly under a group; role is dereferenced without a null check, so
     * it must be non-null here. An unlisted function falls back to isGroupAllowed.
     */
    public static boolean isFunctionAllowed(Role role, String group, String function) {
        if(role.getAccessRights().getGroupAccessRight() == null) return true;  // no rules were defined start with allow
        if(role.getAccessRights().getGroupAccessRight().getFunction(group, function) != null)
            return !isAccessAllowed(role);
        else
            return isGroupAllowed(role, group);
    }

    /**
     * The function counts as licensed unless its name matches an entry of the license's SLA
     * function list, in which case the license's SLA-enabled flag decides. A FirenzeException from
     * reading the license makes it unlicensed.
     */
    public static boolean isFunctionLicensed(String function) {
          try{
             Collection slaFunctions = Arrays.asList(LicenseManager.getLicense().getSlaFunctions());
             Iterator iter = slaFunctions.iterator();
             String func;
             while(iter.hasNext()){
                 func = (String)iter.next();
                 // Keeps only the text after the last slash and compares it case-insensitively, so
                 // an entry such as x/y/DisplaySla becomes DisplaySla; an entry with no slash is
                 // used whole, because lastIndexOf returns -1 and the substring starts at 0.
                 func = func.substring(func.lastIndexOf("/")+1);
                 if(func.equalsIgnoreCase(function))return LicenseManager.getLicense().getSlaEnabled();
             }
        }catch(FirenzeException ex){
           return false;
        }
        return true;
    }
    
    /**
     * Uses the same matching as isFunctionLicensed, against the upgrade function list and the
     * upgrade-enabled flag, but a FirenzeException here leaves the function licensed.
     */
    public static boolean isUpgradeFunctionLicensed(String function) {
        try{
           Collection upgradeFunctions = Arrays.asList(LicenseManager.getLicense().getUpgradeFunctions());
           Iterator iter = upgradeFunctions.iterator();
           String func;
           while(iter.hasNext()){
               func = (String)iter.next();
               func = func.substring(func.lastIndexOf("/")+1);
               if(func.equalsIgnoreCase(function))return LicenseManager.getLicense().getUpgradeEnabled();
           }
      }catch(FirenzeException ex){
         return true;
      }
      return true;
  }

    // if group name is passed then all subgroups and functions of this group need to be checked
    // if group name and subgroup name are passed then all functions and lowergroups of this subgroup need to be checked
    public static boolean hasFunctionOrSubgroup(Role role, String group) {
        // Reports whether the role's rules name anything inside the group; it returns false when
        // there are no rules or the group is not listed. getMenubar uses it to show a group menu
        // that isGroupChildrenAllowed alone would leave out.
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return false;
        Group g = gar.getGroup(group);
        if(g != null){
           return (gar.hasFunction(group) || gar.hasSubgroup(group));
        }
        return false;
    }

    /**
     * True only when the group is listed and the rules name a function or lowergroup under the
     * given subgroup; getMenubar pairs it with isSubgroupChildrenAllowed.
     */
    public static boolean hasFunctionOrLowergroup(Role role, String group, String subgroup) {
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return false;
        Group g = gar.getGroup(group);
        if(g != null) {
            g.getSubgroup(subgroup);
            return (gar.hasFunction(group, subgroup) || gar.hasLowergroup(group, subgroup));
        }
        return false;
    }

    /**
     * True only when the group is listed and the rules name a lowergroup under the subgroup;
     * getMenubar uses it to decide whether a subgroup menu goes in place or after the group's own
     * functions.
     */
    public static boolean hasLowergroup(Role role, String group, String subgroup) {
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return false;
        Group g = gar.getGroup(group);
        if(g != null) {
            g.getSubgroup(subgroup);
            return gar.hasLowergroup(group, subgroup);
        }
        return false;
    }

    /**
     * Finds the listed group and the subgroup inside it in the rules and, when both are present,
     * asks whether any function is listed under that subgroup.
     */
    public static boolean hasFunction(Role role, String group, String subgroup) {
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return false;
        Group g = gar.getGroup(group);
        if(g != null) {
            Subgroup sg = g.getSubgroup(subgroup);
            if(sg != null) {
                return gar.hasFunction(group, subgroup);
            }
        }
        return false;
    }

    /**
     * Walks the rule set from group to subgroup to lowergroup, and any missing level gives false;
     * otherwise it asks whether functions are listed under that lowergroup. addLowerGroups uses it
     * to open a lowergroup that the rules cover only in part.
     */
    public static boolean hasFunction(Role role, String group, String subgroup, String lowergroup) {
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return false;
        Group g = gar.getGroup(group);
        if(g != null) {
            Subgroup sg = g.getSubgroup(subgroup);
            if(sg != null) {
                Lowergroup lg = sg.getLowergroup(lowergroup);
                if(lg != null) {
                    return gar.hasFunction(group, subgroup, lowergroup);
                }
            }
        }
        return false;
    }

    /**
     * Decides a function that has a sibling in the configured model by how the rules list the
     * sibling's place. An unlisted group or subgroup gives the default rc, one listed with no
     * children gives the opposite, and inside a partly listed subgroup the opposite applies only
     * when a listed function's name equals the sibling name. A function missing from the model, or
     * one without a sibling, gives false.
     */
    public static boolean isSiblingAllowed(Role role, String group, String subgroup, String lowergroup, String function) {
        if(role == null) return false;
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return true;  // no rules were defined start with allow
        boolean rc = false;

        // rc holds the default: true for a Deny set, false otherwise.
        rc = gar.getType().equals("Deny");

        SecurityDimensions sd = FunctionsManager.getSecurityDimensions();
        if(sd == null) return true;  // no rules were defined start with allow

        // The function and its sibling name come from the configured model, not from the role's
        // rules.
        Function func = sd.getFunction(group, subgroup, function);
        Group g = gar.getGroup(group);
        Subgroup sg = gar.getSubgroup(group, subgroup);
        gar.getLowergroup(group, subgroup, lowergroup);

        if(func != null) {
            String s = func.getSibling();
            if(s != null) {
            	if(g == null){
            		return rc;
				}else if(g != null && g.getFunction().isEmpty() && g.getSubgroup().isEmpty()){
					return !rc;
				}else if(g != null && sg == null){
            		return rc;
				}else if(g != null && sg != null && sg.getFunction().isEmpty()){							
					return !rc;
				}else{
                    // Reached only when both the group and the subgroup are listed and the
                    // subgroup lists functions; each listed name is compared null-safely with the
                    // sibling name.
                    Iterator iter = gar.getSubgroup(group, subgroup).getFunction().iterator();
                    while(iter.hasNext()){
                        Function f = (Function)iter.next();
                        if(StringUtils.equalsNullSafe(f.getName(), s)){
                            return !rc;
                        }else {
                            continue;
                        }
                    }
                    return rc;
                }
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Makes the same decision as the five-argument overload, for a function directly under a
     * subgroup.
     */
    public static boolean isSiblingAllowed(Role role, String group, String subgroup, String function) {
        if(role == null) return false;
        GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
        if(gar == null) return true;  // no rules were defined start with allow
        boolean rc = false;

        rc = gar.getType().equals("Deny");
        SecurityDimensions sd = FunctionsManager.getSecurityDimensions();
        if(sd == null) return true;  // no rules were defined start with allow
        Function func = sd.getFunction(group, subgroup, function);
        Group g = gar.getGroup(group);
        Subgroup sg = gar.getSubgroup(group, subgroup);
        if(func != null) {
            String s = func.getSibling();
            if(s != null) {
            	if(g == null){
            		return rc;
				}else if(g != null && g.getFunction().isEmpty() && g.getSubgroup().isEmpty()){
					return !rc;
				}else if(g != null && sg == null){
            		return rc;
				}else if(g != null && sg != null && sg.getFunction().isEmpty()){							
					return !rc;
				}else {
                    Iterator iter = gar.getSubgroup(group, subgroup).getFunction().iterator();
                    while(iter.hasNext()){
                        Function f = (Function)iter.next();
                        if(StringUtils.equalsNullSafe(f.getName(), s)){
                            return !rc;
                        }else {
                            continue;
                        }
                    }
                    return rc;
                }
            }else {
                return false;
            }
        }else{
            return false;
        }
    }

 /**
  * Variant for functions directly under a group: an unlisted group gives the default and a listed
  * group with no listed functions gives the opposite. Otherwise the result is the opposite only
  * when a listed function is named like the sibling.
  */
 public static boolean isSiblingAllowed(Role role, String group, String function) {
     if(role == null) return false;
     GroupAccessRight gar = role.getAccessRights().getGroupAccessRight();
     if(gar == null) return true;  // no rules were defined start with allow
     boolean rc = false;

     rc = gar.getType().equals("Deny");
     SecurityDimensions sd = FunctionsManager.getSecurityDimensions();
     if(sd == null) return true;  // no rules were defined start with allow

     Function func = sd.getFunction(group, function);

     if(func != null) {
         String s = func.getSibling();
         if(s != null) {
             if(gar.getGroup(group) == null) {
            	 return rc;
             }if(gar.getGroup(group).getFunction().isEmpty()){
            	 return !rc; 
             }else {
                 Iterator iter = gar.getGroup(group).getFunction().iterator();
                 while(iter.hasNext()){
                     Function f = (Function)iter.next();
                     if(StringUtils.equalsNullSafe(f.getName(), s)){
                         return !rc;
                     }else{
                        continue;
                     }
                 }
                 return rc;
             }
         }else {
             return false;
         }
     }else{
         return false;
     }
 }

	/**
	 * Returns the shared model reference itself, so changes made through it affect every later
	 * check and menu; it is null before startup.
	 */
	public static SecurityDimensions getSecurityDimensions() {
		return secDimensions;
	}
    /**
     * Obtains menubar based on the role
     * @param role     role to get the menubar for
     * @param user     user to get menubar for
     * @return menubar for the given role
     */
    public static Menubar  getMenubar(Role role, User user) {
        // Returns an empty menubar when startup has not loaded the model.
        Menubar menubar = new Menubar();
        if(secDimensions == null)
            return menubar;

        for(Iterator groupIt = getSecurityDimensions().getGroup().iterator(); groupIt.hasNext();){
            Group group = (Group)groupIt.next();
            // Built for every group but added to the menubar only when the test below passes; a
            // group that fails is skipped before any of its subgroups or functions are visited.
            Menu groupMenu = buildMenu(group,null);


            // A group is shown when its listing makes its children allowed, or when the rules name
            // any of its subgroups or functions.
            if(isGroupChildrenAllowed(role, group.getName())
                    || hasFunctionOrSubgroup(role, group.getName()))
                menubar.addMenu(groupMenu);                                                                   // add group level
            else
                continue;
            // Holds a subgroup menu that must appear after the group's own functions rather than
            // in model order.
            Menu lastSubgroupMenu = null;

            for(Iterator subgroupIt = group.getSubgroup().iterator(); subgroupIt.hasNext();){
                Subgroup subgroup = (Subgroup)subgroupIt.next();

                Menu subgroupMenu = buildMenu(subgroup, groupMenu);

                // Same test one level down: the subgroup's listing allows its children, or the
                // rules name functions or lowergroups inside it.
                if(isSubgroupChildrenAllowed(role, group.getName(), subgroup.getName())
                        || hasFunctionOrLowergroup(role, group.getName(), subgroup.getName()))
                {
					// A lowergroupIsLast value of yes puts the subgroup's functions before its
					// lowergroups, and any other value puts the lowergroups first. The attribute
					// is dereferenced directly, so every subgroup in the model must carry it.
					if(subgroup.getLowergroupIsLast().equalsIgnoreCase("yes")){	
						addFunctions(role, group, subgroup, subgroupMenu);
						addLowerGroups(role, user, group, subgroup, subgroupMenu);
					}else{
						addLowerGroups(role, user, group, subgroup, subgroupMenu);
						addFunctions(role, group, subgroup, subgroupMenu);
					}
                	
					// lastSubgroupMenu is added after the group level functions
					if(hasLowergroup(role, group.getName(), subgroup.getName()) || !subgroup.getLowergroupIsLast().equalsIgnoreCase("yes")){ 
						// Added in model order among the other subgroups of the group.
						groupMenu.addChild(subgroupMenu);
					}else{
						// Chosen when the rules list no lowergroup under this subgroup and
						// lowergroupIsLast is yes; the menu is then appended after the group-level
						// functions.
						lastSubgroupMenu = subgroupMenu;
					}
                }                
            	
            }

            // Group-level functions go after the subgroups already added, but before the deferred
            // subgroup held in lastSubgroupMenu.
            for(Iterator it = group.getFunction().iterator(); it.hasNext();){
                Function function = (Function)it.next();
                MenuItem functionMenu = buildMenuItem(function, groupMenu);
                
                // With a valid license, the SLA and upgrade checks also filter the function;
                // without one, only the role decides.
                if(LicenseManager.isLicenseValid()){
              	  if(!isFunctionAllowed(role, group.getName(),function.getName()) || !isFunctionLicensed(function.getName()) || !isUpgradeFunctionLicensed(function.getName()))
              	      continue;
                 }else{
                     if(!isFunctionAllowed(role, group.getName(), function.getName()))
                        continue;
                }
                // DiscoverComputers is put first among the Monitoring menu's children, ahead of
                // the subgroups already added.
                if("Monitoring".equals(group.getName()) && "DiscoverComputers".equals(function.getName())){
                    groupMenu.addChild(0, functionMenu);
                }else{
                    groupMenu.addChild(functionMenu);
                }
            }

			// Appended last so that it ends up below the group-level functions.
			if(lastSubgroupMenu != null){
				groupMenu.addChild(lastSubgroupMenu);
			}

        }

        // Prunes a copy of the top-level list and builds a new Menubar from it, while nested child
        // lists are pruned in place.
        ArrayList list = new ArrayList(menubar.getMenus());
        pruneMenu(list);
        menubar = new Menubar(list);

        return menubar;
    }

    /**
     * Adds each subgroup function that the role allows; with a valid license the function must
     * also pass the SLA and upgrade checks.
     */
    private static void addFunctions(Role role, Group group,Subgroup subgroup, Menu subgroupMenu) {
    	 for(Iterator it = subgroup.getFunction().iterator(); it.hasNext();){
             Function function = (Function)it.next();
             MenuItem functionMenu = buildMenuItem(function, subgroupMenu);

             if(LicenseManager.isLicenseValid()){
                 if(isFunctionAllowed(role,group.getName(),subgroup.getName(), function.getName()) && isFunctionLicensed(function.getName()) && isUpgradeFunctionLicensed(function.getName()))
                     subgroupMenu.addChild(functionMenu);
              }
              else{
                 if(isFunctionAllowed(role,group.getName(),subgroup.getName(), function.getName()))
                     subgroupMenu.addChild(functionMenu);
             }
         }
	}
    
    private static void addLowerGroups(Role role, User user, Group group,Subgroup subgroup, Menu subgroupMenu) {

        for(Iterator it = subgroup.getLowergroup().iterator(); it.hasNext();){
            Lowergroup lowergroup = (Lowergroup)it.next();
            Menu lowergroupMenu = buildMenu(lowergroup, subgroupMenu);
            // A lowergroup is entered when its listing makes its children allowed or when the
            // rules name functions inside it.
            if(isLowergroupChildrenAllowed(role, group.getName(), subgroup.getName(), lowergroup.getName())
                    || hasFunction(role, group.getName(), subgroup.getName(), lowergroup.getName())

               ){
                for(Iterator it2 = lowergroup.getFunction().iterator(); it2.hasNext();){
                    Function function = (Function)it2.next();
                    MenuItem functionMenu = buildMenuItem(function, lowergroupMenu);

                    if(LicenseManager.isLicenseValid()){
                        if(!isFunctionAllowed(role,group.getName(),subgroup.getName(),lowergroup.getName(), function.getName()) || !isFunctionLicensed(function.getName()) || !isUpgradeFunctionLicensed(function.getName()))
                            continue;
                    }
                    else{
                        if(!isFunctionAllowed(role,group.getName(),subgroup.getName(),lowergroup.getName(), function.getName()))
                            continue;
                    }
                    // EventRunGroup is the only lowergroup whose content depends on the user.
                    // Without a user or an event monitor restriction, its functions are added
                    // normally. With a restriction, no function is added and the menu gets a
                    // javascript URL that opens the event monitor with that restriction, which
                    // also keeps it from being pruned.
                    if(lowergroupMenu.getName().equalsIgnoreCase("EventRunGroup")){
                        if(user == null || user.getEventMonitorRestriction() == null) {
                            if(functionMenu.getName().equalsIgnoreCase("RunEventLogViewer")) {
                                // RunEventLogViewer is left out when the monitoring controller
                                // reports no monitored applications of type WindowsEventLog.
                                if(MonitoringController.getInstance().getMonitoredApps("WindowsEventLog").isEmpty()){
                                    continue;
                                }

                            }
                           lowergroupMenu.addChild(functionMenu);
                        }else {
                            // Set for each function that passes the checks, always to the same
                            // value, so the result does not depend on how many functions pass.
                            lowergroupMenu.setUrl("javascript: void openEventMonitor('" + user.getEventMonitorRestriction() + "')");
                        }
                    }
                    else {
                        lowergroupMenu.addChild(functionMenu);
                    }
                }
                // Attached whether or not any function was added; pruneMenu later drops it if it
                // has no children and no javascript URL.
                subgroupMenu.addChild(lowergroupMenu);
            }
        }
	}    
    
    /**
     *  This is handy for menu where some elements do not have actions and children and should be eliminated.
     *  If menu item that represents an action has a sibling then it is also eliminated.
     *
     */
    private static void pruneMenu(ArrayList list) {
        for(int idx = list.size() - 1; idx >= 0; idx--){   // iterate in the reverse order since we omit elements during iteration
            MenuItem mi = (MenuItem)list.get(idx);
            if(mi instanceof Menu){
                // A menu with children is pruned recursively first, and is then removed if that
                // left it empty, unless its URL contains javascript. The child list is cast to
                // ArrayList, so Menu.getChildren must return one.
                if(!((Menu)mi).getChildren().isEmpty()) {
                    ArrayList cList = (ArrayList)((Menu)mi).getChildren();
                    pruneMenu(cList);
                    if(((Menu)mi).getChildren().isEmpty() && ((Menu)mi).getUrl().indexOf("javascript") == -1) {
                        list.remove(mi);
                    }
                }else{// no children
                    // A childless menu stays only when its URL contains javascript, as set for
                    // EventRunGroup.
                    if(((Menu)mi).getUrl().indexOf("javascript") == -1)
                        list.remove(mi);
                }
            }else if(mi instanceof MenuItem){
                // A plain item is removed when another item in the same list has its sibling's
                // name. Example: if item A has sibling B and B is present, A is removed and B
                // stays.
                String sibling = mi.getSibling();
                if(sibling != null ) {
                    if(hasMenuItem(new ArrayList(list), sibling))
                        list.remove(mi);
                }
            }
        }
    }

    /**
     * Searches only the direct entries of the list, not the children of nested menus, comparing
     * names null-safely.
     */
    private static boolean hasMenuItem(ArrayList list, String name) {

        for(Iterator iter = list.iterator(); iter.hasNext();){
            MenuItem mi = (MenuItem)iter.next();
            if(mi instanceof  MenuItem && StringUtils.equalsNullSafe(mi.getName(), name))
                return true;
        }
        return false;
    }

    /**
     * Copies the presentation fields of a model node, including childrenAreDependent, into a new
     * Menu that is linked to its parent.
     */
    private static Menu buildMenu(IMenuDataModel model, Menu parent) {
        return new Menu(model.getName(), model.getTitle(), model.getUrl(), model.getImage(), model.getImageOver(),
                model.getImageWidth(), model.getImageHeight(), model.getTarget(), model.getChildrenAreDependent(), parent);
    }

    /**
     * Like buildMenu but for a leaf item; it also carries the sibling name that pruneMenu reads.
     */
    private static MenuItem buildMenuItem(IMenuDataModel model, Menu parent) {
        return new MenuItem(model.getName(), model.getTitle(), model.getUrl(), model.getImage(), model.getImageOver(),
                model.getImageWidth(), model.getImageHeight(), model.getTarget(), parent, model.getSibling());
    }
    
     
    /**
     *  This function obtains the URL of the action associated with one and only function that this role has
     *  If there are more that one function assigned then returns null
     * @param role
     * @return null if role have more that one destination
     */
    public static String getAllowedFunctionURL(Role role) {
        // Walks lowergroup functions, then subgroup functions, then group functions, and applies
        // the role, SLA and upgrade checks whatever the license state, skipping the Help group.
        // The first passing function's URL is kept, and a second passing function returns null at
        // once; null is also returned when nothing passes.
        String url = null;

        // Requires startup to have loaded the model.
        for(Iterator groupIt = getSecurityDimensions().getGroup().iterator(); groupIt.hasNext();){
            Group group = (Group)groupIt.next();

            for(Iterator subgroupIt = group.getSubgroup().iterator(); subgroupIt.hasNext();){
                Subgroup subgroup = (Subgroup)subgroupIt.next();

                for(Iterator lowergroupIt = subgroup.getLowergroup().iterator(); lowergroupIt.hasNext();){
                    Lowergroup lowergroup = (Lowergroup)lowergroupIt.next();
                    for(Iterator it = lowergroup.getFunction().iterator(); it.hasNext();){
                        Function function = (Function)it.next();
                        if(isFunctionAllowed(role, group.getName(), subgroup.getName(), lowergroup.getName(), function.getName())
                           && isFunctionLicensed(function.getName())
                           && isUpgradeFunctionLicensed(function.getName())
                           && !group.getName().equalsIgnoreCase("Help")
                          ){
                                if(url == null) url = function.getUrl();  // save first function url
                                else                                      // if there is second function url then return null
                                    return null;
                        }
                    }
                }
                for(Iterator it = subgroup.getFunction().iterator(); it.hasNext();){
                    Function function = (Function)it.next();
                    if(isFunctionAllowed(role, group.getName(), subgroup.getName(), function.getName()) && isFunctionLicensed(function.getName()) && isUpgradeFunctionLicensed(function.getName())&& !group.getName().equalsIgnoreCase("Help")){
                        if(url == null) url = function.getUrl();  // save first function url
                        else                                      // if there is second function url then return null
                            return null;
                    }
                }
            }
            for(Iterator it = group.getFunction().iterator(); it.hasNext();){
                Function function = (Function)it.next();
                if(isFunctionAllowed(role, group.getName(), function.getName()) && isFunctionLicensed(function.getName()) && isUpgradeFunctionLicensed(function.getName()) && !group.getName().equalsIgnoreCase("Help")){
                    if(url == null) url = function.getUrl();  // save first function url
                    else                                      // if there is second function url then return null
                        return null;
                }
            }
        }
        return url;
    }

    /**
     * Builds the whole model as an unfiltered tree for role editing and records on every node its
     * names and an access value of allow or deny computed by the checks above. Group, subgroup and
     * lowergroup nodes also get a childAccess value, and lowergroup and function nodes carry their
     * sibling name when they have one.
     */
    public static Tree getRolesTree(Role role) {
        Tree tree = new Tree("WebUI Functions", "Web UI Functions", null);
        // The root reports the role's default access and a fixed childAccess of deny.
        tree.getKeyProperties().setProperty("access", isAccessAllowed(role) ? "allow": "deny");
        tree.getKeyProperties().setProperty("childAccess", "deny");

        for(Iterator groupIt = getSecurityDimensions().getGroup().iterator(); groupIt.hasNext();){
            Group group = (Group)groupIt.next();
            Menu groupMenu = new Menu(group.getName(), group.getTitle(), tree);
            groupMenu.setExpanded(true);
            tree.addChild(groupMenu);
            groupMenu.getKeyProperties().setProperty("groupName", group.getName());
            groupMenu.getKeyProperties().setProperty("access", isGroupAllowed(role, group.getName()) ? "allow": "deny");
            groupMenu.getKeyProperties().setProperty("childAccess", (isGroupChildrenAllowed(role, group.getName())) ? "allow": "deny");
            // Nodes marked childrenAreDependent yes are listed without their children, at every
            // level.
            if("yes".equalsIgnoreCase(group.getChildrenAreDependent()))
                continue;

            for(Iterator subgroupIt = group.getSubgroup().iterator(); subgroupIt.hasNext();){
                Subgroup subgroup = (Subgroup)subgroupIt.next();
                Menu subgroupMenu = new Menu(subgroup.getName(), subgroup.getTitle(), groupMenu);
                groupMenu.addChild(subgroupMenu);
                subgroupMenu.getKeyProperties().setProperty("groupName", group.getName());
                subgroupMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                subgroupMenu.getKeyProperties().setProperty("access", isSubgroupAllowed(role, group.getName(), subgroup.getName()) ? "allow": "deny");
                subgroupMenu.getKeyProperties().setProperty("childAccess",
                                (isSubgroupChildrenAllowed(role, group.getName(), subgroup.getName())) ? "allow": "deny");
                if("yes".equalsIgnoreCase(subgroup.getChildrenAreDependent()))
                    continue;
                Menu lowergroupMenu = null;
                for(Iterator it = subgroup.getLowergroup().iterator(); it.hasNext();){
                    Lowergroup lowergroup = (Lowergroup)it.next();
                    lowergroupMenu = new Menu(lowergroup.getName(), lowergroup.getTitle(), subgroupMenu);
                    subgroupMenu.addChild(lowergroupMenu);
                    lowergroupMenu.getKeyProperties().setProperty("groupName", group.getName());
                    lowergroupMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    lowergroupMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());
                    lowergroupMenu.getKeyProperties().setProperty("access", isLowergroupAllowed(role, group.getName(), subgroup.getName(), lowergroup.getName()) ? "allow": "deny");
                    lowergroupMenu.getKeyProperties().setProperty("childAccess",
                                (isLowergroupChildrenAllowed(role, group.getName(), subgroup.getName(), lowergroup.getName())) ? "allow": "deny");
                    if(lowergroup.getSibling() != null)
                        lowergroupMenu.getKeyProperties().setProperty("sibling", lowergroup.getSibling());

                    if("yes".equalsIgnoreCase(lowergroup.getChildrenAreDependent()))
                        continue;

                MenuItem functionMenu = null;
                for(Iterator it2 = lowergroup.getFunction().iterator(); it2.hasNext();){
                    Function function = (Function)it2.next();
                    functionMenu = new MenuItem(function.getName(), function.getTitle(), subgroupMenu);
                    lowergroupMenu.addChild(functionMenu);
                    functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                    functionMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    functionMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());
                    functionMenu.getKeyProperties().setProperty("functionName", function.getName());
                    functionMenu.getKeyProperties().setProperty("access", isFunctionAllowed(role,
                                                        group.getName(), subgroup.getName(), lowergroup.getName(), function.getName()) ? "allow": "deny");
                    if(function.getSibling() != null)
                        functionMenu.getKeyProperties().setProperty("sibling", function.getSibling());
                    }
                }
                
                // Functions directly under the subgroup are placed after its lowergroups.
                MenuItem functionMenu = null;
                for(Iterator it = subgroup.getFunction().iterator(); it.hasNext();){
                    Function function = (Function)it.next();
                    functionMenu = new MenuItem(function.getName(), function.getTitle(), subgroupMenu);
                    subgroupMenu.addChild(functionMenu);
                    functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                    functionMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    functionMenu.getKeyProperties().setProperty("functionName", function.getName());
                    functionMenu.getKeyProperties().setProperty("access", isFunctionAllowed(role,
                                                        group.getName(), subgroup.getName(), function.getName()) ? "allow": "deny");
                    if(function.getSibling() != null)
                        functionMenu.getKeyProperties().setProperty("sibling", function.getSibling());
                }
            }
            // Group-level functions follow all of the group's subgroups.
            MenuItem functionMenu = null;
            for(Iterator it = group.getFunction().iterator(); it.hasNext();){
                Function function = (Function)it.next();
                functionMenu = new MenuItem(function.getName(), function.getTitle(), groupMenu);
                groupMenu.addChild(functionMenu);
                functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                functionMenu.getKeyProperties().setProperty("functionName", function.getName());
                functionMenu.getKeyProperties().setProperty("access", isFunctionAllowed(role,
                                                    group.getName(), function.getName()) ? "allow": "deny");
                if(function.getSibling() != null)
                    functionMenu.getKeyProperties().setProperty("sibling", function.getSibling());
            }
        }
        return tree;
    }

    /**
     * Builds the help tree with the file-based help pages first and then the function hierarchy
     * under one node, marking the path to the requested topic. A null topic is treated as empty
     * and a trailing /index.jsp is dropped; for example, /other/a/index.jsp becomes /other/a, and
     * /a is then matched against the help pages.
     */
    public static Tree getHelpTree(String topic) {
        if(StringUtils.isNullString(topic)) topic = "";
        if(!StringUtils.isNullString(topic) && topic.endsWith("/index.jsp")){
            topic = topic.substring(0, topic.length() - "/index.jsp".length());
        }
        Tree tree = new Tree("Help Contents", "Help Contents", null);
        tree.setExpanded(true);

        String helpTopic = null;
        if(topic.startsWith(HELP_TOPIC_PREFIX_OTHER)){
            helpTopic = topic.substring(HELP_TOPIC_PREFIX_OTHER.length());
            tree.setSelected(true);
        }
        // helpTopic stays null unless the topic begins with the other-help prefix; with null, no
        // help page is marked selected.
        getOtherHelpTree(helpTopic, tree, helpTree.getChildren());

        helpTopic = null;
        // Function topics keep their /content prefix, which getFunctionHelpTree skips when it
        // splits the path.
        if(!StringUtils.isNullString(topic) && topic.startsWith(HELP_TOPIC_PREFIX_FUNCTIONS)){
            helpTopic = topic;
            tree.setSelected(true);
        }
        Menu functions = getFunctionHelpTree(helpTopic);
        tree.addChild(functions);
        // The parent is set after adding, because getFunctionHelpTree creates the menu with a null
        // parent.
        functions.setParent(tree);
        return tree;
    }

    /**
     * Recursively adds one menu per help topic and stores the prefixed topic path on it. A node is
     * selected and expanded when the requested topic starts with its own topic, so the ancestors
     * of the requested page open as well; for example, a request for /a/b opens both /a and /a/b.
     */
    private static void getOtherHelpTree(String selectedTopic, Menu parent, Collection children) {

        for(Iterator iter = children.iterator(); iter.hasNext();){
            HelpTopic topic = (HelpTopic)iter.next();
            boolean selected = false;
            if(!StringUtils.isNullString(selectedTopic) && selectedTopic.startsWith(topic.getTopic())){
                selected = true;
            }
            Menu menu = new Menu(topic.getTitle(), topic.getTitle(), parent);
            menu.getKeyProperties().setProperty("topic", HELP_TOPIC_PREFIX_OTHER + topic.getTopic());
            parent.addChild(menu);
            menu.setSelected(selected);
            menu.setExpanded(selected);
            getOtherHelpTree(selectedTopic, menu, topic.getChildren());
        }

    }

    /**
     * Builds the function hierarchy as a help tree down to UI operations. Each node gets a topic,
     * which is its own help topic behind the /content prefix, or otherwise a path built from
     * names; the nodes on the requested path are selected and expanded.
     */
    private static Menu getFunctionHelpTree(String topic) {
        String groupName = null;
        String subgroupName = null;
        String functionName = null;
        String operationName = null;
        String sixthName  = null;

        if(!StringUtils.isNullString(topic)){
            String[] topicString = topic.split("/");   // topicString[0] is always "" since topic starts with slash
            groupName = topicString.length > 1? topicString[1] : null;
            // Index 1 holds the content segment of the prefix, so the group name is taken from
            // index 2 and replaces the value set just above. Example:
            // /content/Monitoring/ManageDataCollection splits into an empty string, content,
            // Monitoring and ManageDataCollection, which gives groupName Monitoring and
            // subgroupName ManageDataCollection.
            groupName = topicString.length > 2? topicString[2] : null ;
            subgroupName = topicString.length > 3? topicString[3] : null ;
            // These names follow path depth, not node kind: functionName is the fourth segment,
            // which may name a lowergroup or a function, and operationName and sixthName are the
            // fifth and sixth. Example: /content/G/S/L/F/O gives L, F and O.
            functionName = topicString.length > 4? topicString[4] : null ;
            operationName = topicString.length > 5? topicString[5] : null ;
            sixthName = topicString.length > 6? topicString[6] : null ;
        }

        Menu tree = new Menu("WebUI Functions", "Web UI Functions", null);
        tree.getKeyProperties().setProperty("topic", HELP_TOPIC_PREFIX_FUNCTIONS);
        // The root opens whenever any function topic was requested, even one that matches no node.
        if(!StringUtils.isNullString(topic)){
            tree.setSelected(true);
            tree.setExpanded(true);
        }

        for(Iterator groupIt = getSecurityDimensions().getGroup().iterator(); groupIt.hasNext();){
            Group group = (Group)groupIt.next();
            Menu groupMenu = new Menu(group.getName(), group.getTitle(), tree);
            // Every group node gets an explicit expanded and selected state, and only the
            // requested group is opened.
            if(StringUtils.equalsNullSafe(groupName, group.getName())) {
                groupMenu.setExpanded(true);
                groupMenu.setSelected(true);
            }else {
                groupMenu.setExpanded(false);
                groupMenu.setSelected(false);
            }
            tree.addChild(groupMenu);
            groupMenu.getKeyProperties().setProperty("groupName", group.getName());
            groupMenu.getKeyProperties().setProperty("topic", group.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + group.getHelpTopic() : HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName());


            for(Iterator subgroupIt = group.getSubgroup().iterator(); subgroupIt.hasNext();){
                Subgroup subgroup = (Subgroup)subgroupIt.next();
                Menu subgroupMenu = new Menu(subgroup.getName(), subgroup.getTitle(), groupMenu);
                groupMenu.addChild(subgroupMenu);
                subgroupMenu.getKeyProperties().setProperty("groupName", group.getName());
                subgroupMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                subgroupMenu.getKeyProperties().setProperty("topic", subgroup.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + subgroup.getHelpTopic() : HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + subgroup.getName());

                if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())) {
                    subgroupMenu.setSelected(true);
                    groupMenu.setSelected(true);
                    groupMenu.setExpanded(true);
                    subgroupMenu.setExpanded(true);
                }

                for(Iterator lowergroupIt = subgroup.getLowergroup().iterator(); lowergroupIt.hasNext();){
                    Lowergroup lowergroup = (Lowergroup)lowergroupIt.next();
                    Menu lowergroupMenu = new Menu(lowergroup.getName(), lowergroup.getTitle(), subgroupMenu);
                    subgroupMenu.addChild(lowergroupMenu);
                    lowergroupMenu.getKeyProperties().setProperty("groupName", group.getName());
                    lowergroupMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    lowergroupMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());

                    lowergroupMenu.getKeyProperties().setProperty("topic", lowergroup.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + lowergroup.getHelpTopic()
                            : HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + subgroup.getName() + "/" + lowergroup.getName());

                    // A lowergroup is the fourth segment of its path, so its name is compared with
                    // functionName.
                    if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                            && StringUtils.equalsNullSafe(functionName, lowergroup.getName())) {
                        lowergroupMenu.setSelected(true);
                        subgroupMenu.setSelected(true);
                        groupMenu.setSelected(true);
                        groupMenu.setExpanded(true);
                        subgroupMenu.setExpanded(true);
                        lowergroupMenu.setExpanded(true);


                    }

                    for(Iterator functionIt = lowergroup.getFunction().iterator(); functionIt.hasNext();){
                        Function function = (Function)functionIt.next();
                        Menu functionMenu = new Menu(function.getName(), function.getTitle(), lowergroupMenu);
                        lowergroupMenu.addChild(functionMenu);
                        functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                        functionMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                        functionMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());
                        functionMenu.getKeyProperties().setProperty("functionName", function.getName());
                        functionMenu.getKeyProperties().setProperty("topic", function.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + function.getHelpTopic() :
                                HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + subgroup.getName() + "/" + lowergroup.getName() + "/" + function.getName());

                        if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                            && StringUtils.equalsNullSafe(functionName, function.getName())) {
                            lowergroupMenu.setSelected(true);
                            subgroupMenu.setSelected(true);
                            groupMenu.setSelected(true);
                            functionMenu.setSelected(true);
                            functionMenu.setExpanded(true);
                            subgroupMenu.setExpanded(true);
                        }
                        for(Iterator it = function.getUIOperation().iterator(); it.hasNext();){
                            UIOperation operation = (UIOperation)it.next();
                            MenuItem operationMenu = new MenuItem(operation.getName(), operation.getTitle(), functionMenu);
                            functionMenu.addChild(operationMenu);
                            operationMenu.getKeyProperties().setProperty("groupName", group.getName());
                            operationMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                            operationMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());
                            operationMenu.getKeyProperties().setProperty("functionName", function.getName());
                            operationMenu.getKeyProperties().setProperty("operationName", operation.getName());
                            operationMenu.getKeyProperties().setProperty("topic", operation.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + operation.getHelpTopic() :
                                    HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" +  subgroup.getName() + "/" + lowergroup.getName() + "/" + function.getName() + "/" + operation.getName());
                            // An operation of a lowergroup function sits six segments deep, so the
                            // lowergroup, function and operation names are matched against
                            // functionName, operationName and sixthName.
                            if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                                && StringUtils.equalsNullSafe(functionName, lowergroup.getName()) && StringUtils.equalsNullSafe(operationName, function.getName())
                                && StringUtils.equalsNullSafe(sixthName, operation.getName())) {
                                subgroupMenu.setSelected(true);
                                groupMenu.setSelected(true);
                                operationMenu.setSelected(true);
                                functionMenu.setExpanded(true);
                            }
                        }

                    }

                    for(Iterator it = lowergroup.getUIOperation().iterator(); it.hasNext();){
                        UIOperation operation = (UIOperation)it.next();
                        MenuItem operationMenu = new MenuItem(operation.getName(), operation.getTitle(), lowergroupMenu);
                        lowergroupMenu.addChild(operationMenu);
                        operationMenu.getKeyProperties().setProperty("groupName", group.getName());
                        operationMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                        operationMenu.getKeyProperties().setProperty("lowergroupName", lowergroup.getName());
                        operationMenu.getKeyProperties().setProperty("operationName", operation.getName());
                        operationMenu.getKeyProperties().setProperty("topic", operation.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + operation.getHelpTopic() :
                                HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" +  subgroup.getName() + "/" + lowergroup.getName() + "/" + operation.getName());
                        // Operations of a lowergroup itself sit five segments deep, so the
                        // operation name is matched against operationName.
                        if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                                && StringUtils.equalsNullSafe(functionName, lowergroup.getName())&& StringUtils.equalsNullSafe(operationName, operation.getName())) {
                            lowergroupMenu.setSelected(true);
                            groupMenu.setSelected(true);
                            operationMenu.setSelected(true);
                            lowergroupMenu.setExpanded(true);

                        }
                    }

                }

                // Functions directly under a subgroup are four segments deep and match
                // functionName; their operations match operationName.
                for(Iterator functionIt = subgroup.getFunction().iterator(); functionIt.hasNext();){
                    Function function = (Function)functionIt.next();
                    Menu functionMenu = new Menu(function.getName(), function.getTitle(), subgroupMenu);
                    subgroupMenu.addChild(functionMenu);
                    functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                    functionMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    functionMenu.getKeyProperties().setProperty("functionName", function.getName());
                    functionMenu.getKeyProperties().setProperty("topic", function.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + function.getHelpTopic() :
                            HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + subgroup.getName() + "/" + function.getName());
                    if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                            && StringUtils.equalsNullSafe(functionName, function.getName())) {
                            subgroupMenu.setSelected(true);
                            groupMenu.setSelected(true);
                            functionMenu.setSelected(true);
                            functionMenu.setExpanded(true);
                            subgroupMenu.setExpanded(true);
                    }
                    for(Iterator it = function.getUIOperation().iterator(); it.hasNext();){
                        UIOperation operation = (UIOperation)it.next();
                        MenuItem operationMenu = new MenuItem(operation.getName(), operation.getTitle(), functionMenu);
                        functionMenu.addChild(operationMenu);
                        operationMenu.getKeyProperties().setProperty("groupName", group.getName());
                        operationMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                        operationMenu.getKeyProperties().setProperty("functionName", function.getName());
                        operationMenu.getKeyProperties().setProperty("operationName", operation.getName());
                        operationMenu.getKeyProperties().setProperty("topic", operation.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + operation.getHelpTopic() :
                                HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + subgroup.getName() + "/" + function.getName() + "/" + operation.getName());
                        if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, subgroup.getName())
                                && StringUtils.equalsNullSafe(functionName, function.getName())&& StringUtils.equalsNullSafe(operationName, operation.getName())) {
                            subgroupMenu.setSelected(true);
                            groupMenu.setSelected(true);
                            operationMenu.setSelected(true);
                            functionMenu.setExpanded(true);

                        }
                    }
                }
                // Operations of the subgroup itself get a topic property but are never marked
                // selected.
                for(Iterator it = subgroup.getUIOperation().iterator(); it.hasNext();){
                    UIOperation operation = (UIOperation)it.next();
                    MenuItem operationMenu = new MenuItem(operation.getName(), operation.getTitle(), subgroupMenu);
                    subgroupMenu.addChild(operationMenu);
                    operationMenu.getKeyProperties().setProperty("groupName", group.getName());
                    operationMenu.getKeyProperties().setProperty("subgroupName", subgroup.getName());
                    operationMenu.getKeyProperties().setProperty("operationName", operation.getName());
                    operationMenu.getKeyProperties().setProperty("topic", operation.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + operation.getHelpTopic() :
                            "/" + "Functions" + "/" + group.getName() + "/" +  subgroup.getName() + "/" + operation.getName());
                }

            }
            // Group-level functions are three segments deep, so their name is stored and matched
            // as subgroupName.
            for(Iterator functionIt = group.getFunction().iterator(); functionIt.hasNext();){
                Function function = (Function)functionIt.next();
                Menu functionMenu = new Menu(function.getName(), function.getTitle(), groupMenu);
                groupMenu.addChild(functionMenu);
                functionMenu.getKeyProperties().setProperty("groupName", group.getName());
                functionMenu.getKeyProperties().setProperty("subgroupName", function.getName());
                functionMenu.getKeyProperties().setProperty("topic", function.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + function.getHelpTopic() :
                        HELP_TOPIC_PREFIX_FUNCTIONS + "/" + group.getName() + "/" + function.getName());
                if(StringUtils.equalsNullSafe(groupName, group.getName()) && StringUtils.equalsNullSafe(subgroupName, function.getName())) {
                    functionMenu.setSelected(true);
                    groupMenu.setSelected(true);
                    functionMenu.setExpanded(true);
                }
                // Operations of group-level functions get a topic property but are never marked
                // selected.
                for(Iterator it = function.getUIOperation().iterator(); it.hasNext();){
                    UIOperation operation = (UIOperation)it.next();
                    MenuItem operationMenu = new MenuItem(operation.getName(), operation.getTitle(), functionMenu);
                    functionMenu.addChild(operationMenu);
                    operationMenu.getKeyProperties().setProperty("groupName", group.getName());
                    operationMenu.getKeyProperties().setProperty("functionName", function.getName());
                    operationMenu.getKeyProperties().setProperty("operationName", operation.getName());
                    operationMenu.getKeyProperties().setProperty("topic", operation.getHelpTopic() != null ? HELP_TOPIC_PREFIX_FUNCTIONS + operation.getHelpTopic() :
                            "/" + "Functions" + "/" + group.getName() + "/" + function.getName() + "/" + operation.getName());
                }
            }
        }
        return tree;
    }

    // =================================================================================================================

    // *************** THESE ARE NOT USED ***************************************************
    // ***************************************************************************************

    private static void addMenu(Menubar menubar, Group grp) {
        // Passing no subgroup and no function makes addMenu add the group's subgroups and
        // functions and fill every subgroup menu.
        addMenu(menubar, grp, null, null, null);
    }


    private static void addMenu(Menubar menubar, Group grp, Subgroup subgrp) {
        addMenu(menubar, grp, subgrp, null, null);
    }

    private static void addMenu(Menubar menubar, Group grp, Subgroup subgrp, Lowergroup lowergrp) {
        addMenu(menubar, grp, subgrp, lowergrp, null);
    }

    private static void addMenu(Menubar menubar, Group grp, Subgroup subgrp, Function function) {
        addMenu(menubar, grp, subgrp, null, function);
    }

    /**
     * Finds the top-level menu for the group by name, or creates it. With a subgroup, it finds or
     * creates that one submenu; without one, it creates the missing submenus for all subgroups and
     * adds items for the group's functions that are not yet present, copying non-empty URLs.
     */
    private static void addMenu(Menubar menubar, Group grp, Subgroup subgrp, Lowergroup lowergrp, Function function) {
        Menu menu = menubar.getMenu(grp.getName());
        if(menu == null){
            menu = new Menu(grp.getName(), grp.getTitle(), null);
            menubar.addMenu(menu);
        }
        Menu submenu = null;
        if(subgrp != null){
            submenu = menu.getMenu(subgrp.getName());
            if(submenu == null){
                submenu = new Menu(subgrp.getName(), subgrp.getTitle(), menu);
                menu.addChild(submenu);
            }
        }else { // subgrp == null
            for(Iterator iter = grp.getSubgroup().iterator(); iter.hasNext();){
                Subgroup subgrp1 = (Subgroup)iter.next();
                Menu submenu1 = menu.getMenu(subgrp1.getName());
                if(submenu1 == null){
                    submenu1 = new Menu(subgrp1.getName(), subgrp1.getTitle(), menu);
                    menu.addChild(submenu1);
                }
            }
            for(Iterator iter = grp.getFunction().iterator(); iter.hasNext();){
                Function func = (Function)iter.next();
                MenuItem mitem = menu.getMenuItem(func.getName());
                if(mitem == null){
                    MenuItem mi = new MenuItem(func.getName(), func.getTitle(), menu);
                    if(!StringUtils.isNullString(func.getUrl()))
                        mi.setUrl(func.getUrl());
                    menu.addChild(mi);
                }
            }
        }
        // A given function becomes one item under the submenu, or, without a subgroup, one item
        // under every child of the group menu, with each child cast to Menu.
        if(function != null){
            if(submenu != null){
                MenuItem item = new MenuItem(function.getName(), function.getTitle(), submenu);
                submenu.addChild(item);
            }else { // 1st level elements
                for(Iterator iter = menu.getChildren().iterator(); iter.hasNext();){
                    Menu m = (Menu)iter.next();
                    MenuItem item = new MenuItem(function.getName(), function.getTitle(), m);
                    m.addChild(item);
                }
            }

        }else{
            // Without a function, the subgroup's functions are added to its submenu, or those of
            // every subgroup to the matching submenus; these items are added without a presence
            // check.
            if(subgrp != null){
                addFunctions(submenu, subgrp);
            }else { // subgrp == null
                // add all functions for submenues to current level
                for(Iterator iter = grp.getSubgroup().iterator(); iter.hasNext();){
                    Subgroup sgrp = (Subgroup)iter.next();
                    Menu sm = menu.getMenu(sgrp.getName());
                    addFunctions(sm, sgrp);
                }
            }
        }
    }

    /**
     * Adds one item per subgroup function and copies the URL only when it is non-empty.
     */
    private static void addFunctions(Menu menu, Subgroup subgrp) {
        for(Iterator iter = subgrp.getFunction().iterator(); iter.hasNext();){
            Function function = (Function)iter.next();
            MenuItem item = new MenuItem(function.getName(), function.getTitle(), menu);
            if(!StringUtils.isNullString(function.getUrl()))
                item.setUrl(function.getUrl());

            menu.addChild(item);
        }
    }

    /**
     *   Adds the functions of the subgroup and the functions of its lowergroups to the menu.
     * @param menu
     * @param subgrp
     */
    private static void addFunctionsAndLowergroups(Menu menu, Subgroup subgrp) {
        // Lowergroup functions are added flat into the same menu after the subgroup's own
        // functions, through the Lowergroup overload of addFunctions.
        for(Iterator iter = subgrp.getFunction().iterator(); iter.hasNext();){
            Function function = (Function)iter.next();
            MenuItem item = new MenuItem(function.getName(), function.getTitle(), menu);
            if(!StringUtils.isNullString(function.getUrl()))
                item.setUrl(function.getUrl());

            menu.addChild(item);
        }
        for(Iterator iter = subgrp.getLowergroup().iterator(); iter.hasNext();){
            Lowergroup lowergrp = (Lowergroup)iter.next();
            addFunctions(menu, lowergrp);
        }

    }

    /**
     * Works like the Subgroup overload but for a lowergroup's functions; which overload runs is
     * chosen by the static type of the second argument.
     */
    private static void  addFunctions(Menu menu, Lowergroup lowergrp) {
        for(Iterator iter = lowergrp.getFunction().iterator(); iter.hasNext();){
            Function function = (Function)iter.next();
            MenuItem item = new MenuItem(function.getName(), function.getTitle(), menu);
            if(!StringUtils.isNullString(function.getUrl()))
                item.setUrl(function.getUrl());
            menu.addChild(item);
        }
    }

    /**
     * Builds the menubar for a fixed user's role and prints it, then writes it with Java
     * serialization to test.ser in the working directory, reads it back and prints the result; any
     * exception is only printed.
     */
    public static void main(String[] args){
        try{
            User user = PrivilegeManager.getUser("firenze", "<password>");
            Role role = PrivilegeManager.getRole(user);
            Menubar bar = getMenubar(role, user);
            WebuiUtils.out.println(bar);
            // The round trip needs Menubar and everything it holds to be Serializable, or
            // writeObject throws.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream("test.ser"));
            out.writeObject(bar);
            out.close();

            ObjectInputStream in = new ObjectInputStream(new FileInputStream("test.ser"));
            bar = (Menubar)in.readObject();
            WebuiUtils.out.println("Deserialized bar: ");
            WebuiUtils.out.println(bar);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Tells whether a class may be used under the licensed package: its simple name is looked up
     * in the comma-separated restriction list for Standard or Professional, and any other package
     * type allows every class.
     */
    public static boolean isAllowedForPackage(Class classObj){
    	boolean allowed = true;
    	// remove the package from the string to get the actual class name
    	String className = classObj.getName().substring(classObj.getName().lastIndexOf(".")+1);

		// Example: com.x.AddSlaAction yields AddSlaAction, which appears in both lists, so it is
		// refused for Standard and for Professional.
		String packageType = LicenseManager.getPackageType();
		if(packageType.equalsIgnoreCase("Standard")) {
			// The class name match is exact and case-sensitive, while the package type is compared
			// ignoring case.
			if(Arrays.asList(CLASSES_RESTRICTED_FOR_STANDARD.split(",")).contains(className)){
				allowed = false;
			}
		}else if(packageType.equalsIgnoreCase("Professional")){
			if(Arrays.asList(CLASSES_RESTRICTED_FOR_PROFESSIONAL.split(",")).contains(className)){
				allowed = false;
			}
		}
		return allowed;
    }  

    /**
     * Simple names of the classes refused under Standard; isAllowedForPackage splits this on
     * commas and compares exactly, so entries must not carry spaces.
     */
    private static String CLASSES_RESTRICTED_FOR_STANDARD = "ModifyCorrelatedEventAction,AddCorrelatedEventAction,CopyCorrelatedEventAction,DisplayCorrelatedEventAction,ListCorrelatedEventsAction,ManageCorrelatedEventsAction,RemoveCorrelatedEventAction,DisplayConfigurationAction,CopyAttributesAction,DisplayAttributesAction,ManageAttributesAction,ModifyAttributesAction,SetMacroAttributesAction,ShowAttributesAction,DisplayComputerAction,ListAttributesAction,ModifyAttributeAction,MonitoredComputersAction,AddMapAction,DisplayApplicationsMapAction,ManageApplicationsMapAction,RemoveMapsAction,AddHolidaysAction,AddScheduleAction,AddSlaAction,CreateScheduleAction,DisplayScheduleAction,DisplaySlaAction,ManageScheduleAction,ManageSlaAction,ModifyScheduleAction,ModifySlaAction,RemoveScheduleAction,RemoveSlaAction,ScheduleMaintenanceAction,ShowSlaAction,AddViewAction,DisplayViewAction,ListViewsAction,ModifyViewAction,RemoveViewsAction,AddArchivedReportGroupAction,DisplayArchivedReportGroupAction,ListArchivedReportGroupsAction,ModifyArchivedReportGroupAction,RemoveArchivedReportGroupsAction,AddRoleAction,DisplayRoleAction,ListRolesAction,ModifyRoleAction,RemoveRoles,BatchReportAction,ConfigureReportsAction,ModifyBatchReportAction,RestoreDefaultReportsAction,ScheduleReportsAction,ShowArchivedReportAction,ReportViewAction,SelectArchivedReportsAction";
    /**
     * Simple names refused under Professional; the correlated event classes, and the schedule
     * classes other than DisplayScheduleAction, that Standard refuses are absent from this list.
     */
    private static String CLASSES_RESTRICTED_FOR_PROFESSIONAL = "DisplayConfigurationAction,CopyAttributesAction,DisplayAttributesAction,ManageAttributesAction,ModifyAttributesAction,SetMacroAttributesAction,ShowAttributesAction,DisplayComputerAction,ListAttributesAction,ModifyAttributeAction,MonitoredComputersAction,AddMapAction,DisplayApplicationsMapAction,ManageApplicationsMapAction,RemoveMapsAction,AddSlaAction,DisplayScheduleAction,DisplaySlaAction,ManageSlaAction,ModifySlaAction,RemoveSlaAction,ShowSlaAction,AddViewAction,DisplayViewAction,ListViewsAction,ModifyViewAction,RemoveViewsAction,AddArchivedReportGroupAction,DisplayArchivedReportGroupAction,ListArchivedReportGroupsAction,ModifyArchivedReportGroupAction,RemoveArchivedReportGroupsAction,AddRoleAction,DisplayRoleAction,ListRolesAction,ModifyRoleAction,RemoveRoles,BatchReportAction,ConfigureReportsAction,ModifyBatchReportAction,RestoreDefaultReportsAction,ScheduleReportsAction,ShowArchivedReportAction,ReportViewAction,SelectArchivedReportsAction";
}
