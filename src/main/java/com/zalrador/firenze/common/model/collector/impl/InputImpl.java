/*
 * Holds the settings of one collector input as a set of optional parts, with one reference per
 * collector kind from the collector model package plus a command string, a free text string and a
 * formatted flag. It also moves the whole object to and from XML. Each XML path asks
 * XmlBindUtilFactory for a binder keyed by the Collector.dtd resource path and that package name.
 * The binder then either unmarshals a string into this instance or marshals this instance to a
 * Writer, an XmlElement or a printed string. Parts are plain references read and written through
 * accessors, and clone builds on Object.clone with CloneUtil.
 */
package com.zalrador.firenze.common.model.collector.impl;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.Dhcp;
import com.zalrador.firenze.common.model.collector.Dns;
import com.zalrador.firenze.common.model.collector.FileParse;
import com.zalrador.firenze.common.model.collector.FileSelection;
import com.zalrador.firenze.common.model.collector.Http;
import com.zalrador.firenze.common.model.collector.HttpConnect;
import com.zalrador.firenze.common.model.collector.HttpStatus;
import com.zalrador.firenze.common.model.collector.J2EE;
import com.zalrador.firenze.common.model.collector.Jdbc;
import com.zalrador.firenze.common.model.collector.Jni;
import com.zalrador.firenze.common.model.collector.NetFlow;
import com.zalrador.firenze.common.model.collector.Port;
import com.zalrador.firenze.common.model.collector.Script;
import com.zalrador.firenze.common.model.collector.Selenium;
import com.zalrador.firenze.common.model.collector.Snmp;
import com.zalrador.firenze.common.model.collector.SnmpGetScalar;
import com.zalrador.firenze.common.model.collector.SnmpTrap;
import com.zalrador.firenze.common.model.collector.SqlConnect;
import com.zalrador.firenze.common.model.collector.Syslog;
import com.zalrador.firenze.common.model.collector.TransactionProcess;
import com.zalrador.firenze.common.model.collector.UnixConnect;
import com.zalrador.firenze.common.model.collector.VMware;
import com.zalrador.firenze.common.model.collector.WebLogic;
import com.zalrador.firenze.common.model.collector.WebSphere;
import com.zalrador.firenze.common.model.collector.WebSphere5;
import com.zalrador.firenze.common.model.collector.WinPerfCounter;
import com.zalrador.firenze.common.model.collector.Wmi;
import com.zalrador.firenze.common.model.collector.WmiConnect;
import com.zalrador.firenze.common.model.collector.WmiV2;
import com.zalrador.firenze.common.model.common.StateParameters;
import com.zalrador.firenze.common.utils.CloneUtil;
import com.zalrador.firenze.common.xml.IXmlable2;
import com.zalrador.firenze.common.xml.XmlElement;
import com.zalrador.firenze.common.xml.XmlPrint;
import com.zalrador.firenze.common.xml.XmlUtilError;
import com.zalrador.firenze.common.xml.XmlUtilException;
import com.zalrador.firenze.common.xml.bind.XmlBindUtil;
import com.zalrador.firenze.common.xml.bind.XmlBindUtilFactory;

import java.io.Writer;

public class InputImpl implements IXmlable2, Cloneable
{
    /**
     * Each part starts as null and stays null until a setter or unmarshalling fills it. No
     * accessor checks for null, so callers must expect null for any kind that is absent.
     */
    protected UnixConnect unixConnect;
    protected Script script;
    protected HttpStatus httpStatus;
    protected HttpConnect httpConnect;
    protected WmiV2 wmiV2;
    protected SnmpTrap snmpTrap;
    protected VMware vMware;
    protected Port port;
    protected J2EE j2EE;
    protected NetFlow netFlow;
    protected WebSphere webSphere;
    protected Jni jni;
    protected Dhcp dhcp;
    /**
     * Unlike most neighbouring fields this is a plain string rather than a collector part. It
     * stays null unless set.
     */
    protected String command;
    protected Snmp snmp;
    protected Jdbc jdbc;
    protected FileSelection fileSelection;
    protected Syslog syslog;
    protected TransactionProcess transactionProcess;
    protected WebLogic webLogic;
    protected StateParameters stateParameters;
    protected Http http;
    protected FileParse fileParse;
    protected WinPerfCounter winPerfCounter;
    protected SqlConnect sqlConnect;
    protected SnmpGetScalar snmpGetScalar;
    protected String text;
    /**
     * Defaults to false in both constructors unless set. Its getter is named getFormatted rather
     * than isFormatted.
     */
    protected boolean formatted;
    protected WebSphere5 webSphere5;
    protected WmiConnect wmiConnect;
    protected Wmi wmi;
    protected Selenium selenium;
    protected Dns dns;

    public void setText(final String text) {
        this.text = text;
    }

    /**
     * Stores the reference as given, without copying or null checks, and every setter here does
     * the same. Later changes the caller makes to the passed object show through this input.
     */
    public void setWebSphere(final WebSphere webSphere) {
        this.webSphere = webSphere;
    }

    /**
     * Returns the stored reference itself, so changes made through it alter this input and
     * anything later marshalled from it. Every getter here works the same way.
     */
    public HttpStatus getHttpStatus() {
        return this.httpStatus;
    }

    public WmiV2 getWmiV2() {
        return this.wmiV2;
    }

    public void setWmi(final Wmi wmi) {
        this.wmi = wmi;
    }

    /**
     * Marshals straight to the caller's Writer. A checked XmlUtilException from the binder lookup
     * or from marshalling is rethrown wrapped in XmlUtilError, which must be unchecked since the
     * method declares no throws clause.
     */
    public void toXml(final Writer out) {
        try {
            // The binder is looked up again on every call. The same DTD path and package string
            // appear in every XML method of this class, so changing one means changing them all.
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            binder.marshal(out, this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Jni getJni() {
        return this.jni;
    }

    @Override
    public InputImpl clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow copy, which alone would leave both inputs sharing every
        // part object. The copy is then passed with the original and this class to
        // CloneUtil.autoClone, and any further copying of parts is left to that call.
        final Object newObj = super.clone();
        CloneUtil.autoClone(this, newObj, InputImpl.class);
        // The cast holds because Object.clone returns an object of the runtime class, which is
        // InputImpl or a subclass.
        return (InputImpl)newObj;
    }

    public void setJ2EE(final J2EE j2EE) {
        this.j2EE = j2EE;
    }

    public void setSnmpTrap(final SnmpTrap snmpTrap) {
        this.snmpTrap = snmpTrap;
    }

    public void setSnmp(final Snmp snmp) {
        this.snmp = snmp;
    }

    public FileSelection getFileSelection() {
        return this.fileSelection;
    }

    public void setSnmpGetScalar(final SnmpGetScalar snmpGetScalar) {
        this.snmpGetScalar = snmpGetScalar;
    }

    public void setFileParse(final FileParse fileParse) {
        this.fileParse = fileParse;
    }

    public boolean getFormatted() {
        return this.formatted;
    }

    public void setHttp(final Http http) {
        this.http = http;
    }

    public Snmp getSnmp() {
        return this.snmp;
    }

    public WmiConnect getWmiConnect() {
        return this.wmiConnect;
    }

    public void setWebLogic(final WebLogic webLogic) {
        this.webLogic = webLogic;
    }

    public SnmpGetScalar getSnmpGetScalar() {
        return this.snmpGetScalar;
    }

    public void setSyslog(final Syslog syslog) {
        this.syslog = syslog;
    }

    public StateParameters getStateParameters() {
        return this.stateParameters;
    }

    public void validate() throws ValidateException {
    }

    public Dhcp getDhcp() {
        return this.dhcp;
    }

    public UnixConnect getUnixConnect() {
        return this.unixConnect;
    }

    public NetFlow getNetFlow() {
        return this.netFlow;
    }

    public void setDns(final Dns dns) {
        this.dns = dns;
    }

    /**
     * Returns the marshalled tree itself rather than text. Errors are wrapped the same way as in
     * toXml(Writer).
     */
    public XmlElement toXmlElement() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return binder.marshal(this);
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Syslog getSyslog() {
        return this.syslog;
    }

    public void setSqlConnect(final SqlConnect sqlConnect) {
        this.sqlConnect = sqlConnect;
    }

    public SnmpTrap getSnmpTrap() {
        return this.snmpTrap;
    }

    public void setStateParameters(final StateParameters stateParameters) {
        this.stateParameters = stateParameters;
    }

    public Selenium getSelenium() {
        return this.selenium;
    }

    public void setWmiV2(final WmiV2 wmiV2) {
        this.wmiV2 = wmiV2;
    }

    public WebSphere getWebSphere() {
        return this.webSphere;
    }

    public void setCommand(final String command) {
        this.command = command;
    }

    public void setFormatted(final boolean formatted) {
        this.formatted = formatted;
    }

    public void setSelenium(final Selenium selenium) {
        this.selenium = selenium;
    }

    /**
     * Parses xml into this new instance. Unlike the marshalling methods, it lets XmlUtilException
     * escape as a checked exception, so a string the binder rejects fails construction.
     */
    public InputImpl(final String xml) throws XmlUtilException {
        final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
        binder.unmarshal(this, xml);
    }

    public WinPerfCounter getWinPerfCounter() {
        return this.winPerfCounter;
    }

    public String getText() {
        return this.text;
    }

    public void setScript(final Script script) {
        this.script = script;
    }

    public void setDhcp(final Dhcp dhcp) {
        this.dhcp = dhcp;
    }

    public Port getPort() {
        return this.port;
    }

    public HttpConnect getHttpConnect() {
        return this.httpConnect;
    }

    public Jdbc getJdbc() {
        return this.jdbc;
    }

    public void setHttpConnect(final HttpConnect httpConnect) {
        this.httpConnect = httpConnect;
    }

    public void setJni(final Jni jni) {
        this.jni = jni;
    }

    public void setJdbc(final Jdbc jdbc) {
        this.jdbc = jdbc;
    }

    public Http getHttp() {
        return this.http;
    }

    /**
     * Leaves every part and string null and formatted false, for building an input through
     * setters.
     */
    public InputImpl() {
    }

    public void setUnixConnect(final UnixConnect unixConnect) {
        this.unixConnect = unixConnect;
    }

    public String getCommand() {
        return this.command;
    }

    public void setPort(final Port port) {
        this.port = port;
    }

    /**
     * Marshals to a tree and renders it with XmlPrint.printXml, so the text layout comes from that
     * printer rather than from the binder. Errors are wrapped as in the other toXml methods.
     */
    public String toXml() {
        try {
            final XmlBindUtil binder = XmlBindUtilFactory.getXutil("/collectors/Collector.dtd", "com.zalrador.firenze.common.model.collector");
            return XmlPrint.printXml(binder.marshal(this));
        }
        catch (XmlUtilException e) {
            throw new XmlUtilError(e);
        }
    }

    public Script getScript() {
        return this.script;
    }

    public SqlConnect getSqlConnect() {
        return this.sqlConnect;
    }

    public TransactionProcess getTransactionProcess() {
        return this.transactionProcess;
    }

    public void setWinPerfCounter(final WinPerfCounter winPerfCounter) {
        this.winPerfCounter = winPerfCounter;
    }

    public void setVMware(final VMware vMware) {
        this.vMware = vMware;
    }

    public Dns getDns() {
        return this.dns;
    }

    public void setFileSelection(final FileSelection fileSelection) {
        this.fileSelection = fileSelection;
    }

    public FileParse getFileParse() {
        return this.fileParse;
    }

    public WebSphere5 getWebSphere5() {
        return this.webSphere5;
    }

    public J2EE getJ2EE() {
        return this.j2EE;
    }

    public Wmi getWmi() {
        return this.wmi;
    }

    public VMware getVMware() {
        return this.vMware;
    }

    public void setWebSphere5(final WebSphere5 webSphere5) {
        this.webSphere5 = webSphere5;
    }

    /**
     * Passing null clears the HTTP status part, since the setter stores whatever it is given.
     */
    public void setHttpStatus(final HttpStatus httpStatus) {
        this.httpStatus = httpStatus;
    }

    public void setTransactionProcess(final TransactionProcess transactionProcess) {
        this.transactionProcess = transactionProcess;
    }

    public void setWmiConnect(final WmiConnect wmiConnect) {
        this.wmiConnect = wmiConnect;
    }

    public void setNetFlow(final NetFlow netFlow) {
        this.netFlow = netFlow;
    }

    /**
     * Returns null when no WebLogic part has been set or parsed.
     */
    public WebLogic getWebLogic() {
        return this.webLogic;
    }
}
