/*
 * Keeps one shared registry per kind of studio object (solution, task, rule and so on), each
 * holding its icons, button creator and object type. Each registry maps prefixed names to their
 * IElementWithPanel and keeps a list of IUpdateable views that mirror those names. register adds
 * an entry and pushes the name to every view; elementDeleted removes it from the views and marks
 * it, but the map entry stays until elementDeleteCommitted. detectChanges walks the map,
 * optionally limited to a set of prefixes, and collects modified and invalid names into an
 * ElementChanges.
 */
package com.zalrador.firenze.studio;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.logging.StaticLogger;
import com.zalrador.firenze.studio.applicationproperty.ApplicationPropertyButtonCreator;
import com.zalrador.firenze.studio.collector.CollectorButtonCreator;
import com.zalrador.firenze.studio.datasource.DataSourceButtonCreator;
import com.zalrador.firenze.studio.io.ElementChanges;
import com.zalrador.firenze.studio.io.IElementWithPanel;
import com.zalrador.firenze.studio.io.Invalid;
import com.zalrador.firenze.studio.io.ObjectType;
import com.zalrador.firenze.studio.io.PrefixManager;
import com.zalrador.firenze.studio.io.SolutionWithPanel;
import com.zalrador.firenze.studio.io.XmlObjectLoader;
import com.zalrador.firenze.studio.param.RuleParameterButtonCreator;
import com.zalrador.firenze.studio.rule.RuleButtonCreator;
import com.zalrador.firenze.studio.schedule.ScheduleButtonCreator;
import com.zalrador.firenze.studio.solution.SolutionButtonCreator;
import com.zalrador.firenze.studio.statistic.StatisticButtonCreator;
import com.zalrador.firenze.studio.task.TaskButtonCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

public class Element {
    /**
     * Declared before the element constants because static fields initialize in textual order and
     * their constructors ask it for the closed-folder icon; placed after them it would still be
     * null then.
     */
    private static final DefaultTreeCellRenderer defaultRenderer =
            new DefaultTreeCellRenderer();
    public static final Element SOLUTION =
            new Element("Solution",
                    ObjectType.SOLUTION,
                    new SolutionButtonCreator(),
                    new ImageIcon(AppFrame.getResource("War16.gif")),
                    new ImageIcon(AppFrame.getResource("WarAdd16.gif")),
                    true);
    public static final Element TASK = new Element("Task",
            ObjectType.TASK,
            new TaskButtonCreator(),
            new ImageIcon(AppFrame.getResource("Jar16.gif")),
            new ImageIcon(AppFrame.getResource("JarAdd16.gif")),
            false);
    public static final Element RULE = new Element("Rule",
            ObjectType.RULE,
            new RuleButtonCreator(),
            new ImageIcon(AppFrame.getResource("Bean16.gif")),
            new ImageIcon(AppFrame.getResource("Bean16.gif")),
            false);
    public static final Element SCHEDULE = new Element("Schedule",
            ObjectType.SCHEDULE,
            new ScheduleButtonCreator(),
            new ImageIcon(AppFrame.getResource("Application16.gif")),
            new ImageIcon(AppFrame.getResource("Application16.gif")),
            false);

    public static final Element RULE_PARAMETER = new Element("RuleParameter",
            ObjectType.RULE_PARAMETER,
            new RuleParameterButtonCreator(),
            new ImageIcon(AppFrame.getResource("Volume16.gif")),
            new ImageIcon(AppFrame.getResource("Volume16.gif")),
            false);
    /**
     * The display name is fixed once, at class initialization, from AppFrame.IS_SNMP_STUDIO:
     * "Component" in SNMP studio, "Collector" otherwise.
     */
    public static final Element COLLECTOR = new Element(AppFrame.IS_SNMP_STUDIO
                ? "Component"
                : "Collector", ObjectType.COLLECTOR,
            new CollectorButtonCreator(),
            new ImageIcon(AppFrame.getResource("J2EEApplicationClient16.gif")),
            new ImageIcon(AppFrame.getResource("J2EEApplicationClientAdd16.gif")),
            true);
    public static final Element DATASOURCE = new Element("DataSource", ObjectType.DATASOURCE,
            new DataSourceButtonCreator(),
            new ImageIcon(AppFrame.getResource("Preferences16.gif")),
            new ImageIcon(AppFrame.getResource("Preferences16.gif")),
            false);
    public static final Element APPLICATION_PROPERTY = new Element("ApplicationProperty",
            ObjectType.APPLICATION_PROPERTY,
            new ApplicationPropertyButtonCreator(),
            new ImageIcon(AppFrame.getResource("ApplicationProperty16.gif")),
            new ImageIcon(AppFrame.getResource("ApplicationProperty16.gif")),
            false);
    /**
     * FOLDER has no object type, button creator or icons, so it gets the renderer's closed icon
     * and a null expanded icon, and getTemplateXml cannot be used on it.
     */
    public static final Element FOLDER = new Element("Folder", null, null);
    public static final Element STATISTIC = new Element("Statistic", ObjectType.STATISTIC,
            new StatisticButtonCreator(),
            new ImageIcon(AppFrame.getResource("ColumnInsertAfter16.gif")),
            new ImageIcon(AppFrame.getResource("ColumnInsertAfter16.gif")),
            false);

    /**
     * Must stay below every constant it lists; if it were initialized before them the array would
     * hold nulls.
     */
    public static final Element[] ALL_ELEMENTS = new Element[]{SOLUTION, TASK, RULE, SCHEDULE,
            RULE_PARAMETER, COLLECTOR, DATASOURCE, STATISTIC, APPLICATION_PROPERTY,
            Element.FOLDER};


    /**
     * Views registered through addView that receive every later addition and removal of a name.
     */
    private Vector allViews = new Vector();

    private final Icon expandedIcon;
    private final Icon icon;
    private final String name;
    private final IButtonCreator buttonCreator;
    /**
     * Prefixed name to IElementWithPanel; an entry outlives elementDeleted and is only dropped by
     * elementDeleteCommitted.
     */
    private final Hashtable hash = new Hashtable();
    private final ObjectType objectType;
    private final boolean displaysInSnmpStudio;

    private Element(String name, ObjectType objectType, IButtonCreator buttonCreator) {
        this(name, objectType, buttonCreator, null, null, false);
    }

    /**
     * setElement is called on the button creator before name and icons are assigned. A null icon
     * falls back to the closed-folder icon, while a null expanded icon is kept as null.
     */
    private Element(String name, ObjectType objectType, IButtonCreator buttonCreator, Icon icon, Icon expandedIcon, boolean inSnmpStudio) {
        this.objectType = objectType;
        this.buttonCreator = buttonCreator;
        if (buttonCreator != null) {
            buttonCreator.setElement(this);
        }
        this.name = name;
        this.icon = icon == null ? defaultRenderer.getClosedIcon() : icon;
        this.expandedIcon = expandedIcon;

        this.displaysInSnmpStudio = inSnmpStudio;

    }

    public Icon getIcon() {
        return icon;
    }

    public Icon getExpandedIcon() {
        return expandedIcon;
    }

    /**
     * A name still present after elementDeleted but before elementDeleteCommitted counts as taken,
     * which is why the message asks for a save first. Views are notified only after the map entry
     * exists.
     */
    public void register(IElementWithPanel elementWithPanel) {
        if (hash.containsKey(elementWithPanel.getPrefixedName())) {
            throw new IllegalStateException(getName() + " " +
                    elementWithPanel.getPrefixedName() +
                    " already exists.  If this element was deleted please save changes before" +
                    " creating another element with this name.");
        }
        hash.put(elementWithPanel.getPrefixedName(), elementWithPanel);
        this.addItemToLists(elementWithPanel.getPrefixedName());
    }

    public IElementWithPanel get(String name) {
        return (IElementWithPanel)hash.get(name);
    }

    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    /**
     * Appends a plain "s", e.g. "DataSource" becomes "DataSources".
     */
    public String getPluralName() {
        return name + "s";
    }

    public boolean displaysInSnmpStudio() {
        return displaysInSnmpStudio;
    }

    /**
     * Requires a non-null object type. The cache key is the template name cut at its last dot, so
     * "X.xml" becomes "X"; a name with no dot makes substring(0, -1) throw
     * StringIndexOutOfBoundsException, and a missing cache entry throws IllegalStateException.
     */
    public String getTemplateXml() {
        String name = objectType.getTemplateName();

        name = name.substring(0, name.lastIndexOf("."));

        String xml = XmlObjectLoader.getInstance(objectType).getCachedXml(name);
        if (xml == null) {
            throw new IllegalStateException("No template found for name " + name);
        }
        return xml;
    }

    public IButtonCreator getButtonCreator() {
        return buttonCreator;
    }

    /**
     * Each view gets addItem followed by updateView. Views added later never see earlier names, so
     * a new view has to seed itself from getNames, as ElementNameBox.getInstance does.
     */
    public void addItemToLists(String name) {
        StaticLogger.logDebug("Request to add name " + name + " to element " + this.name);
        StaticLogger.logDebug("Adding item " + name + " to all views.");
        for (Iterator i = allViews.iterator(); i.hasNext();) {
            IUpdateable updateable = (IUpdateable)i.next();
            updateable.addItem(name);
            updateable.updateView();
        }
    }

    /**
     * Views are updated first, then the element is marked, then a solution's prefix is released;
     * the map entry remains, so get and detectChanges still find the element until the delete is
     * committed.
     */
    public void elementDeleted(IElementWithPanel element) {
        for (Iterator i = allViews.iterator(); i.hasNext();) {
            IUpdateable updateable = (IUpdateable)i.next();
            StaticLogger.logDebug("Removing item " + element.getPrefixedName() +
                    " from all views.");
            updateable.removeItem(element.getPrefixedName());
            updateable.updateView();
        }

        element.markForDeletion();

        if (this.equals(Element.SOLUTION)) {
            // Every SOLUTION entry is expected to be a SolutionWithPanel; any other type would
            // throw ClassCastException here.
            SolutionWithPanel sWithP = (SolutionWithPanel)element;
            PrefixManager.removePrefix(sWithP.getPrefix());
        }
    }

    public void elementDeleteCommitted(String prefixedName) {
        hash.remove(prefixedName);
    }

    /**
     * A copy, so callers may sort or change it without touching the map.
     */
    public List getNames() {
        return new ArrayList(hash.keySet());
    }

    /**
     * Hashtable.values() is backed by the map, so later registrations and committed deletions show
     * through.
     */
    public Collection getAll() {
        return hash.values();
    }

    public void addView(IUpdateable updateable) {
        allViews.add(updateable);
    }

    public ObjectType getObjectType() {
        return objectType;
    }


    /**
     * A null set means every registered name is checked. With the set {"ABC"}, a name without any
     * prefix and a name with prefix "XYZ" are both skipped. Result arrays follow Hashtable
     * enumeration order, not sorted order.
     */
    public ElementChanges detectChanges(Set prefixes) {
        ElementChanges changes = new ElementChanges(this);
        StaticLogger.logDebug("Detecting changes for element type " + this);
        Vector namesThatChanged = new Vector();
        Vector invalids = new Vector();

        Enumeration enumeration = hash.keys();
        while (enumeration.hasMoreElements()) {
            String prefixedName = (String)enumeration.nextElement();
            if ((prefixes != null) &&
                    ((!PrefixManager.nameHasPrefix(prefixedName)) ||
                            (!prefixes.contains(PrefixManager.getPrefix(prefixedName))))) {
                continue;
            }

            IElementWithPanel elementWithPanel = get(prefixedName);
            try {
                if (elementWithPanel.isModified()) {
                    namesThatChanged.add(prefixedName);
                }
            } catch (FirenzeException e) {
                String message = "Element " + prefixedName + " is not in a legal state.";
                StaticLogger.logError(message, e);
                // The new Exception carries the readable message and keeps the FirenzeException as
                // its cause.
                invalids.add(new Invalid(prefixedName, new Exception(message, e)));
                // Invalid elements are reported as changed too.
                namesThatChanged.add(prefixedName);
            }
        }

        changes.setChanged((String[])namesThatChanged.toArray(new String[]{}));
        changes.setInvalids((Invalid[])invalids.toArray(new Invalid[]{}));

        return changes;
    }
}
