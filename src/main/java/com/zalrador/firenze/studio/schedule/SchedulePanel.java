/*
 * Edits one schedule in a Swing form. The constructor builds three stacked sections inside
 * rootPanel: attributes, frequency and calendar. It then fills them from a Schedule when one is
 * given, and currentState reads the widgets back into a new Schedule. Two radio pairs choose which
 * subpanel is shown: daily time or interval, and days of month or days/weeks of week. Their
 * listeners swap that subpanel into the BorderLayout.SOUTH slot. The populate methods call doClick
 * so the visible subpanel matches the loaded data. currentState reads only the fields of the
 * selected modes, so loading and saving must use the same mode choice.
 */
package com.zalrador.firenze.studio.schedule;

import com.brunchboy.util.swing.relativelayout.AttributeConstraint;
import com.brunchboy.util.swing.relativelayout.AttributeType;
import com.brunchboy.util.swing.relativelayout.RelativeLayout;
import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.Calendar;
import com.zalrador.firenze.common.model.common.Schedule;
import com.zalrador.firenze.common.rdb.SchedulesTable;
import com.zalrador.firenze.common.utils.DateTime;
import com.zalrador.firenze.common.utils.StringUtils;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.studio.StudioConstants;
import com.zalrador.firenze.studio.TitledParentPanel;
import com.zalrador.firenze.studio.UndoableTextField;
import com.zalrador.firenze.studio.UndoableTextPane;
import com.zalrador.firenze.studio.io.IChangeable;
import com.zalrador.firenze.studio.rule.SuperListPanel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpinnerDateModel;
import javax.swing.border.TitledBorder;

/**
 * Serves as the editable view of a schedule: getAttributesPanel hands out rootPanel and
 * currentState turns its widget values into a Schedule, while it offers no child list panel.
 */
public class SchedulePanel extends TitledParentPanel implements IChangeable {

    private JPanel rootPanel = new JPanel();

    /**
     * Names under which the three sections are added to rootPanel; the RelativeLayout constraints
     * refer to these same strings, so renaming one without the other detaches a section from its
     * anchor.
     */
    private static final String ATTRIBUTES = "Attributes";

    private static final String PERIODICITY = "Periodicity";

    private static final String CALENDAR = "Calendar";

    /**
     * Column count used to size every single-line text field.
     */
    private static final int WIDTH = 20;

    private RelativeLayout relativeLayout = new RelativeLayout();

    private JLabel nameLabel = new JLabel("Name");

    private JLabel descLabel = new JLabel("Description");

    private JLabel timeLabel = new JLabel("TimeOfDay");

    private JLabel intervalLabel = new JLabel("Interval (seconds)");

    private JLabel timesOfDayLabel = new JLabel("TimesOfDay");

    private JLabel skewLabel = new JLabel("Skew");

    private JLabel calendarLabel = new JLabel("Calendar");

    private JLabel daysOfMonthLabel = new JLabel("DaysOfMonth");

    private JLabel daysOfWeekLabel = new JLabel("DaysOfWeek");

    private JLabel weeksOfMonthLabel = new JLabel("WeeksOfMonth");

    private JLabel monthsOfYearLabel = new JLabel("MonthsOfYear");

    private JSpinner startDate = new JSpinner(new SpinnerDateModel());

    private JSpinner endDate = new JSpinner(new SpinnerDateModel());

    /**
     * Toggles the spinner rather than copying the checkbox state, so the two stay in step only
     * because both start off (initCalendarPanel disables the spinner, the box starts unticked); a
     * programmatic doClick ticks the box and enables the spinner together.
     */
    private JCheckBox startDateCbx = new JCheckBox(new AbstractAction("StartDate") {
        public void actionPerformed(ActionEvent e) {
            startDate.setEnabled(!startDate.isEnabled());
        }
    });

    private JCheckBox endDateCbx = new JCheckBox(new AbstractAction("EndDate") {
        public void actionPerformed(ActionEvent e) {
            endDate.setEnabled(!endDate.isEnabled());
        }
    });

    private JLabel intervalTimeRangeLabel = new JLabel("Only within period(s) ");

    /**
     * Read-only once the constructor runs and marked with the required colour, so the name is only
     * ever set by populateSchedulePanel.
     */
    private JTextField nameField = new JTextField(WIDTH);

    /**
     * Holds a full Date but shows only the time; currentState writes back just its hours, minutes
     * and seconds.
     */
    private JSpinner timeSpinner = new JSpinner(new SpinnerDateModel());

    private JTextField intervalField = new UndoableTextField(WIDTH);

    private JTextField skewField = new UndoableTextField(WIDTH);

    private JTextField intervalTimeRangeField = new UndoableTextField(WIDTH);

    private JTextPane timesOfDayArea = new UndoableTextPane();

    private JTextPane descArea = new UndoableTextPane();

    private JPanel attributePanel = new JPanel();

    private JPanel calendarPanel = new JPanel();

    private JPanel calendarDaysOfMonthPanel = new JPanel();

    private JPanel calendarDaysOfWeekPanel = new JPanel();

    private JRadioButton daysOfMonthRb = new JRadioButton("Limit to days of month: ");

    private JRadioButton daysOfWeekRb = new JRadioButton("Limit to days of week: ");

    /**
     * List index i holds day i + 1: populateCalendarPanel maps day number n to index n - 1, and
     * currentState writes the selected strings themselves.
     */
    private JList daysOfMonthList = new JList(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
            "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29",
            "30", "31",});

    private JScrollPane daysOfMonthScroller = new JScrollPane(daysOfMonthList);

    /**
     * Index 0 is Sunday; populateCalendarPanel subtracts java.util.Calendar.SUNDAY (1), so day
     * value 1 selects Sunday and 7 selects Saturday, while currentState writes the day names.
     */
    private JList daysOfWeekList = new JList(new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday",});

    private JScrollPane daysOfWeekScroller = new JScrollPane(daysOfWeekList);

    /**
     * Week numbers 1 to 5 select indexes 0 to 4.
     */
    private JList weeksOfMonthList = new JList(new String[]{"First", "Second", "Third", "Fourth", "Fifth",});

    private JScrollPane weeksOfMonthScroller = new JScrollPane(weeksOfMonthList);

    /**
     * Index 0 is January; populateCalendarPanel subtracts java.util.Calendar.JANUARY (0), so month
     * value 0 selects January and 11 selects December.
     */
    private JList monthsOfYearList = new JList(new String[]{"January", "February", "March", "April", "May", "June",
            "July", "August", "September", "October", "November", "December",});

    private JScrollPane monthsOfYearScroller = new JScrollPane(monthsOfYearList);

    /**
     * Exactly one of these two is selected (periodicityGroup), and currentState checks only timeRb
     * to decide between time-of-day and interval.
     */
    private JRadioButton timeRb = new JRadioButton("Run daily at this time");

    private JRadioButton intervalRb = new JRadioButton("Run every [x] seconds");

    private ButtonGroup periodicityGroup = new ButtonGroup();

    private ButtonGroup calendarGroup = new ButtonGroup();

    private JPanel periodicityPanel = new JPanel();

    private JPanel periodicityTimePanel = new JPanel();

    private JPanel periodicityIntervalPanel = new JPanel();

    /**
     * Looks up the named schedule in SchedulesTable and rebuilds it from its XML; a null name
     * gives an empty form titled "Unknown".
     */
    public SchedulePanel(String scheduleName) throws FirenzeException {
        this(scheduleName == null ? null : new Schedule(SchedulesTable.getSchedule(scheduleName).getXml()));
    }

    /**
     * The widgets and their listeners must exist before populateSchedulePanel runs, because its
     * doClick calls rely on those listeners to swap in the matching subpanels.
     */
    public SchedulePanel(Schedule schedule) throws FirenzeException {
        super("Schedule: " + (schedule == null ? "Unknown" : schedule.getName()));
        nameField.setEditable(false);
        nameField.setBackground(StudioConstants.REQUIRED);

        rootPanel.setLayout(relativeLayout);

        // Use RelativeLayout here
        initSchedulePanel();

        if (schedule != null) {
            try {
                // A time of day that cannot be parsed surfaces as a FirenzeException from the
                // constructor.
                populateSchedulePanel(schedule);
            } catch (ParseException e) {
               throw new FirenzeException(e);
            }
        }

        layoutPanels();

        revalidate();
    }

    /**
     * Grid rows: name on row 0, description spanning rows 1 to 2 with both weights 1 so it takes
     * all spare space, and skew on row 3.
     */
    private void initAttributePanel() {
        attributePanel.setLayout(new GridBagLayout());

        attributePanel
                .add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        attributePanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));

        attributePanel
                .add(descLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        attributePanel.add(descArea, new GridBagConstraints(1, 1, 2, 2, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        attributePanel
                .add(skewLabel, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        attributePanel.add(skewField, new GridBagConstraints(1, 3, 2, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
    }

    /**
     * Builds the three sections, then stacks them: each is inset 4 pixels from the container's
     * left and right edges and sits 5 pixels below the one above, the first 5 pixels below the
     * top.
     */
    private void initSchedulePanel() {
        initAttributePanel();
        initPeriodicityPanel();
        initCalendarPanel();

        relativeLayout.addConstraint(ATTRIBUTES, AttributeType.TOP,
                new AttributeConstraint("_container", AttributeType.TOP, 5));
        relativeLayout.addConstraint(ATTRIBUTES, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        // The negative offset pulls the right edge inward, mirroring the +4 left inset.
        relativeLayout.addConstraint(ATTRIBUTES, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        rootPanel.add(attributePanel, ATTRIBUTES);

        relativeLayout.addConstraint(PERIODICITY, AttributeType.TOP,
                new AttributeConstraint(ATTRIBUTES, AttributeType.BOTTOM, 5));
        relativeLayout.addConstraint(PERIODICITY, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint(PERIODICITY, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        rootPanel.add(periodicityPanel, PERIODICITY);

        relativeLayout.addConstraint(CALENDAR, AttributeType.TOP,
                new AttributeConstraint(PERIODICITY, AttributeType.BOTTOM, 5));
        relativeLayout.addConstraint(CALENDAR, AttributeType.LEFT,
                new AttributeConstraint("_container", AttributeType.LEFT, 4));
        relativeLayout.addConstraint(CALENDAR, AttributeType.RIGHT,
                new AttributeConstraint("_container", AttributeType.RIGHT, -4));
        rootPanel.add(calendarPanel, CALENDAR);

    }

    /**
     * Builds two alternative subpanels for the frequency section; only one at a time sits in
     * periodicityPanel's SOUTH slot, chosen by timeRb or intervalRb.
     */
    private void initPeriodicityPanel() {
        periodicityIntervalPanel.setLayout(new GridBagLayout());
        periodicityIntervalPanel
                .add(intervalLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        periodicityIntervalPanel.add(intervalField, new GridBagConstraints(1, 0, 2, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        periodicityIntervalPanel.add(intervalTimeRangeLabel, new GridBagConstraints(0, 1, 1, 2, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        periodicityIntervalPanel.add(intervalTimeRangeField, new GridBagConstraints(1, 1, 2, 1, 1, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        periodicityTimePanel.setLayout(new GridBagLayout());
        periodicityTimePanel
                .add(timeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        // Shows 12-hour time with AM/PM; saving formats separately as 24-hour HH:mm:ss, so this
        // display pattern does not change the stored text.
        timeSpinner.setEditor(new JSpinner.DateEditor(timeSpinner, " hh:mm:ss a"));
        periodicityTimePanel.add(timeSpinner, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));
        // An empty filler in column 3 takes the horizontal weight, keeping the spinner at its
        // natural width on the left.
        periodicityTimePanel.add(new JPanel(), new GridBagConstraints(3, 0, 4, 1, 1, 0, GridBagConstraints.EAST,
                GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 0), 0, 0));

        periodicityPanel.setLayout(new BorderLayout());
        periodicityPanel.setBorder(new TitledBorder("Frequency"));
        periodicityPanel.add(timeRb, BorderLayout.NORTH);
        periodicityPanel.add(intervalRb, BorderLayout.CENTER);

        periodicityGroup.add(timeRb);
        periodicityGroup.add(intervalRb);

        // The other subpanel is removed first because adding to SOUTH only replaces BorderLayout's
        // reference; the old component would otherwise stay a child of periodicityPanel.
        // Revalidate and repaint make the swap show at once.
        timeRb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                periodicityPanel.remove(periodicityIntervalPanel);
                periodicityPanel.add(periodicityTimePanel, BorderLayout.SOUTH);
                periodicityPanel.revalidate();
                periodicityPanel.repaint();
            }
        });

        intervalRb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                periodicityPanel.remove(periodicityTimePanel);
                periodicityPanel.add(periodicityIntervalPanel, BorderLayout.SOUTH);
                periodicityPanel.revalidate();
                periodicityPanel.repaint();
            }
        });

        // Daily time is the default mode, so a new schedule opens with the time subpanel shown.
        timeRb.doClick();
        periodicityPanel.add(periodicityTimePanel, BorderLayout.SOUTH);

    }

    /**
     * Date spinners start disabled to match their unticked checkboxes; see the toggle actions on
     * startDateCbx and endDateCbx.
     */
    private void initCalendarPanel() {
        startDate.setEnabled(false);
        endDate.setEnabled(false);

        // Each list shows three rows and scrolls for the rest, keeping the calendar section
        // compact.
        daysOfMonthList.setVisibleRowCount(3);
        daysOfWeekList.setVisibleRowCount(3);
        weeksOfMonthList.setVisibleRowCount(3);
        monthsOfYearList.setVisibleRowCount(3);

        calendarDaysOfMonthPanel.setLayout(new GridBagLayout());
        calendarDaysOfMonthPanel
                .add(daysOfMonthLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarDaysOfMonthPanel.add(daysOfMonthScroller, new GridBagConstraints(1, 0, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        calendarDaysOfWeekPanel.setLayout(new GridBagLayout());
        calendarDaysOfWeekPanel
                .add(daysOfWeekLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarDaysOfWeekPanel.add(daysOfWeekScroller, new GridBagConstraints(1, 0, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarDaysOfWeekPanel.add(weeksOfMonthLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarDaysOfWeekPanel.add(weeksOfMonthScroller, new GridBagConstraints(1, 1, 1, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // Local and final so the two radio listeners below can swap subpanels inside it.
        final JPanel calendarSubPanel = new JPanel();
        calendarSubPanel.setBorder(new TitledBorder(""));
        calendarSubPanel.setLayout(new BorderLayout());
        calendarSubPanel.add(daysOfMonthRb, BorderLayout.NORTH);
        calendarSubPanel.add(daysOfWeekRb, BorderLayout.CENTER);

        calendarGroup.add(daysOfMonthRb);
        calendarGroup.add(daysOfWeekRb);

        daysOfWeekRb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calendarSubPanel.remove(calendarDaysOfMonthPanel);
                calendarSubPanel.add(calendarDaysOfWeekPanel, BorderLayout.SOUTH);
                calendarSubPanel.revalidate();
                calendarSubPanel.repaint();
            }
        });

        daysOfMonthRb.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                calendarSubPanel.remove(calendarDaysOfWeekPanel);
                calendarSubPanel.add(calendarDaysOfMonthPanel, BorderLayout.SOUTH);
                calendarSubPanel.revalidate();
                calendarSubPanel.repaint();
            }
        });

        // Days of week (with weeks of month) is the default calendar mode.
        daysOfWeekRb.doClick();
        calendarSubPanel.add(calendarDaysOfWeekPanel, BorderLayout.SOUTH);

        calendarPanel.setBorder(new TitledBorder("Calendar"));
        calendarPanel.setLayout(new GridBagLayout());
        calendarPanel.add(startDateCbx, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarPanel.add(startDate, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarPanel.add(endDateCbx, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarPanel.add(endDate, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        calendarPanel.add(monthsOfYearLabel, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));
        calendarPanel.add(monthsOfYearScroller, new GridBagConstraints(1, 2, 2, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(1, 5, 0, 0), 0, 0));

        // The switchable sub panel spans two columns and two rows and takes the remaining space in
        // both directions.
        calendarPanel.add(calendarSubPanel, new GridBagConstraints(0, 3, 2, 2, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 0, 0), 0, 0));
    }

    /**
     * A null calendar leaves the defaults: no dates, days-of-week mode, nothing selected. Each
     * doClick on a date checkbox ticks it and enables its spinner, which works because this runs
     * once on a freshly built panel.
     */
    private void populateCalendarPanel(Calendar calendar) {
        if (calendar == null) {
            return;
        }

        if (calendar.getStartDate() != null) {
            startDateCbx.doClick();
            startDate.setValue(calendar.getStartDate());
        }

        if (calendar.getEndDate() != null) {
            endDateCbx.doClick();
            endDate.setValue(calendar.getEndDate());
        }

        // Days of month take precedence; any other calendar, even one with neither kind of day,
        // switches to days-of-week mode, which is also the default.
        if (calendar.hasDaysOfMonth()) {
            daysOfMonthRb.doClick();
            for (Iterator i = calendar.getDaysOfMonthObj().iterator(); i.hasNext();) {
                // The calendar gives numbers (1 to 31, 32 for "Last"); each selects the list item
                // at its place. A number with no item ("Last") selects nothing.
                addSelectedIndex(daysOfMonthList, ((Integer) i.next()).intValue() - 1);
            }
        } else {
            daysOfWeekRb.doClick();
            if (calendar.hasDaysOfWeek()) {
                for (Iterator i = calendar.getDaysOfWeekObj().iterator(); i.hasNext();) {
                    // For example, java.util.Calendar.MONDAY (2) minus SUNDAY (1) gives index 1,
                    // "Monday".
                    addSelectedIndex(daysOfWeekList, ((Integer) i.next()).intValue() - java.util.Calendar.SUNDAY);
                }
            }
            if (calendar.hasWeeksOfMonth()) {
                for (Iterator i = calendar.getWeeksOfMonthObj().iterator(); i.hasNext();) {
                    addSelectedIndex(weeksOfMonthList, ((Integer) i.next()).intValue() - 1);
                }
            }
        }
        if (calendar.hasMonthsOfYear()) {
            for (Iterator i = calendar.getMonthsOfYearObj().iterator(); i.hasNext();) {
                addSelectedIndex(monthsOfYearList, ((Integer) i.next()).intValue() - java.util.Calendar.JANUARY);
            }
        }
    }

    /**
     * Adds to the existing selection, so several values accumulate; indexes outside the list, such
     * as -1 or the "Last" day 32, are skipped silently. The list scrolls to show each added item.
     */
    private static void addSelectedIndex(JList list, int index) {
        if (index >= 0 && index < list.getModel().getSize()) {
            list.addSelectionInterval(index, index);
            list.ensureIndexIsVisible(index);
        }
    }

    /**
     * Having a time of day selects daily mode; otherwise interval mode is chosen and the interval
     * is shown, with the times-of-day text only when present. Skew and calendar are filled in
     * either mode.
     */
    private void populateSchedulePanel(Schedule schedule) throws ParseException {
            nameField.setText(schedule.getName());
            descArea.setText(schedule.getDescription());
            if (schedule.hasTimeOfDay()) {
                timeRb.doClick();
                // DateTime.parseDate may throw ParseException, which the constructor wraps.
                timeSpinner.setValue(DateTime.parseDate(schedule.getTimeOfDay()));
            } else {
                intervalRb.doClick();
                intervalField.setText(schedule.getInterval().intValue() + ""); //$NON-NLS-1$
                if (schedule.hasTimesOfDay()) {
                    intervalTimeRangeField.setText(schedule.getTimesOfDay());
                }
            }
            if (schedule.getSkew() != null) {
                skewField.setText(schedule.getSkew().intValue() + ""); //$NON-NLS-1$
            }
            Calendar calendar = schedule.getCalendar();
            populateCalendarPanel(calendar);
    }

    /**
     * Builds a fresh Schedule on each call rather than editing the loaded one. Only the fields of
     * the selected modes are read, so text left in a hidden subpanel is dropped. For example,
     * interval mode with "60" sets interval 60 and ignores the time spinner. An empty or
     * non-numeric interval or skew raises a FirenzeException.
     */
    public IXmlable2 currentState() throws FirenzeException {

        Schedule schedule = new Schedule();
        schedule.setName(nameField.getText().trim());
        if (!StringUtils.isWhiteSpace(descArea.getText())) {
            schedule.setDescription(descArea.getText().trim());
        }

        try {
            if (timeRb.isSelected()) {
                // Always saved as 24-hour text; for example, 2:30:00 PM in the spinner becomes
                // "14:30:00".
                schedule.setTimeOfDay(DateTime.formatDate((Date) timeSpinner.getValue(), new SimpleDateFormat("HH:mm:ss"))); //$NON-NLS-1$
            } else {
                schedule.setInterval(new Integer(intervalField.getText()));
                if (!StringUtils.isWhiteSpace(intervalTimeRangeField.getText())) {
                    schedule.setTimesOfDay(intervalTimeRangeField.getText().trim());
                }
            }
            if (!StringUtils.isWhiteSpace(skewField.getText())) {
                schedule.setSkew(new Integer(skewField.getText()));
            }

            // Set to true as soon as any calendar part has a value, so a calendar section with
            // nothing chosen leaves the schedule without a calendar at all.
            boolean calendarHasData;

            Calendar calendar = new Calendar();
            calendarHasData = false;

            // Selected names are joined with ", ", so choosing January and March stores "January,
            // March"; the part is set only when the joined text is not whitespace.
            String monthsOfYear = StringUtils.join(monthsOfYearList.getSelectedValues(), ", "); //$NON-NLS-1$
            if (!StringUtils.isWhiteSpace(monthsOfYear)) {
                calendar.setMonthsOfYear(monthsOfYear);
                calendarHasData = true;
            }
            if (startDateCbx.isSelected()) {
                calendar.setStartDate((Date) startDate.getValue());
                calendarHasData = true;
            }
            if (endDateCbx.isSelected()) {
                calendar.setEndDate((Date) endDate.getValue());
                calendarHasData = true;
            }

            // Only the lists of the active calendar mode are read, so selections left in the
            // hidden mode's lists are not saved.
            if (daysOfMonthRb.isSelected()) {
                String daysOfMonth = StringUtils.join(daysOfMonthList.getSelectedValues(), ", "); //$NON-NLS-1$
                if (!StringUtils.isWhiteSpace(daysOfMonth)) {
                    calendar.setDaysOfMonth(daysOfMonth);
                    calendarHasData = true;
                }
            } else {
                String days = StringUtils.join(daysOfWeekList.getSelectedValues(), ", "); //$NON-NLS-1$
                if (!StringUtils.isWhiteSpace(days)) {
                    calendar.setDaysOfWeek(days);
                    calendarHasData = true;
                }
                String weeks = StringUtils.join(weeksOfMonthList.getSelectedValues(), ", "); //$NON-NLS-1$
                if (!StringUtils.isWhiteSpace(weeks)) {
                    calendar.setWeeksOfMonth(weeks);
                    calendarHasData = true;
                }
            }
            if (calendarHasData) {
                schedule.setCalendar(calendar);
            }

        } catch (NumberFormatException e) {
            throw new FirenzeException(e);
        }
        return schedule;
    }

    /**
     * Returns the root panel that holds all three sections.
     */
    public JPanel getAttributesPanel() {
        return rootPanel;
    }

    /**
     * Schedules have no child elements, so there is no list panel.
     */
    public SuperListPanel getChildElementsPanel() {
        return null;
    }

}
