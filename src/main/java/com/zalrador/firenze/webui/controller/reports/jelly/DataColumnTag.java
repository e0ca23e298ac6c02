/*
 * Renders one column of a DataTableTag: in the head pass it writes the title as a th cell, and in
 * the body pass it writes a td cell for the parent's current row. The cell value comes from expr
 * evaluated against the row, or else from the row map under field. When var or varRow is set, the
 * tag body runs twice with those variables bound: once into a private buffer to choose the cell's
 * Format attribute, then into the real output. Otherwise numbers, dates and other values are
 * formatted directly.
 */
package com.zalrador.firenze.webui.controller.reports.jelly;

import com.zalrador.firenze.common.utils.DateTime;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Map;

import org.apache.commons.jelly.JellyContext;
import org.apache.commons.jelly.JellyTagException;
import org.apache.commons.jelly.MissingAttributeException;
import org.apache.commons.jelly.Script;
import org.apache.commons.jelly.TagSupport;
import org.apache.commons.jelly.XMLOutput;
import org.apache.commons.jelly.expression.Expression;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;
import org.xml.sax.helpers.DefaultHandler;

public class DataColumnTag extends TagSupport {
	String title;
	String field;
	String valType;
	String var;
	String varRow;
	/**
	 * Shared across calls; its fraction digits are reset before every number is formatted, so no
	 * setting carries over from a previous cell.
	 */
	NumberFormat fmt = NumberFormat.getNumberInstance();
	TestXmlOutput testOut = new TestXmlOutput();
	/**
	 * Created on the first doTag and then reused; setRow must run before each evaluation.
	 */
	RowJellyContext rowContext;
	Expression expr;
	/**
	 * Any non-null value selects the noWrap format.
	 */
	String noWrap;

	public DataColumnTag() {
		super();
		fmt.setMaximumFractionDigits(1);
	}

	public void doTag(XMLOutput output) throws MissingAttributeException, JellyTagException {
		if(rowContext == null) {
			rowContext = new RowJellyContext(context);
		}

		DataTableTag parent = (DataTableTag) findAncestorWithClass(DataTableTag.class);
		if(parent == null) {
			throw new JellyTagException("DataColumn tag must be inside DataTable tag");
		}

		try {
			// The parent sets its state before running its body, so the same tag yields the header
			// on the first pass and cells afterwards.
			if(parent.getState() == DataTableTag.STATE_HEAD) {
				output.startElement("th");
				output.writeCDATA(title);
				output.endElement("th");
			}
			else if(parent.getState() == DataTableTag.STATE_BODY) {
				Object val;
				if(expr != null) {
					rowContext.setRow(parent.getCurrentRow());
					// Row entries shadow context variables of the same name during evaluation.
					val = expr.evaluate(rowContext);
				}
				else {
					val = parent.getCurrentRow().get(field);
				}
				AttributesImpl atts = new AttributesImpl();
				if(var != null || varRow != null) {
					JellyContext jc = context;
					Script scr = this.getBody();
					if(var != null || varRow != null) {
						// A child context keeps var and varRow from leaking into the surrounding
						// context.
						jc = new JellyContext(this.getContext());
						if(var != null) {
							jc.setVariable(var, val);
						}
						if(varRow != null) {
							jc.setVariable(varRow, parent.getCurrentRow());
						}
					}

					testOut.clear();
					// This is a trial run into the buffer; since the body runs again below, any
					// side effects in it happen twice per cell.
					scr.run(jc, testOut);
					// A numeric body wins over noWrap, which applies only to non-numeric text.
					if(testOut.isNumber()) {
						atts.addAttribute(null, null, "Format", null, "number");
					}
					else if(noWrap != null) {
						atts.addAttribute(null, null, "Format", null, "noWrap");
					}
					else {
						atts.addAttribute(null, null, "Format", null, "text");
					}
					output.startElement("td", atts);
					scr.run(jc, output);
				}
				else {
					if(val instanceof Number) {
						atts.addAttribute(null, null, "Format", null, "number");
						output.startElement("td", atts);
						// For example, 3.14159 prints as "3.1" by default, and as "3" when the
						// title is Hour of the Day or valType is Integer.
						if(title.equalsIgnoreCase("Hour of the Day")) {
							fmt.setMaximumFractionDigits(0);
							fmt.setMinimumFractionDigits(0);
						} else if(valType != null && valType.equalsIgnoreCase("Integer")){
							fmt.setMaximumFractionDigits(0);
							fmt.setMinimumFractionDigits(0);
						}else {
							fmt.setMaximumFractionDigits(1);
							fmt.setMinimumFractionDigits(1);
						}

						output.writeCDATA(fmt.format(val));
					}
					else if(val instanceof Date) {
						if(noWrap != null) {
							atts.addAttribute(null, null, "Format", null, "noWrap");
						}
						else {
							atts.addAttribute(null, null, "Format", null, "text");
						}
						output.startElement("td", atts);
						output.writeCDATA(DateTime.formatDate((Date)val));
					}
					else {
						if(noWrap != null) {
							atts.addAttribute(null, null, "Format", null, "noWrap");
							output.startElement("td", atts);
							output.writeCDATA(val != null ? val.toString() : "");
						}
						else {
							atts.addAttribute(null, null, "Format", null, "text");
							output.startElement("td", atts);
							output.writeCDATA(val != null ? val.toString() : "");
						}
					}
				}
				output.endElement("td");
			}
		}
		catch (SAXException e) {
			throw new JellyTagException("Unable to generate DataColumn " + field, e);
		}
	}


	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private class TestXmlOutput extends XMLOutput {
		TestXmlOutput() {
			// DefaultHandler discards all SAX events, so only text routed through the overrides
			// below is collected.
			super(new DefaultHandler());
		}
		@Override
		public void write(String text) throws SAXException {
			cdata.append(text);
		}

		@Override
		public void writeCDATA(String text) throws SAXException {
			cdata.append(text);
		}

		public void characters(char[] ch, int start, int length) throws SAXException {
			cdata.append(ch, start, length);
		}

		public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
			cdata.append(ch, start, length);
		}

		public boolean isNumber() {
			String text = cdata.toString();
			// Commas and whitespace are stripped first, so " 1,234.5 " counts as a number; empty
			// text fails parseDouble and counts as text.
			text = text.replaceAll(",|\\s", "");
			try {
				Double.parseDouble(text);
				return true;
			}
			catch(NumberFormatException e) {
				return false;
			}
		}

		public void clear() {
			cdata.setLength(0);
		}


		StringBuffer cdata = new StringBuffer();
	}

	public String getVar() {
		return var;
	}

	public void setVar(String var) {
		this.var = var;
	}

	public String getVarRow() {
		return varRow;
	}

	public void setVarRow(String varRow) {
		this.varRow = varRow;
	}

	private class RowJellyContext extends JellyContext {
		Map row;
		public RowJellyContext(JellyContext parent) {
			super(parent);
		}
		@SuppressWarnings("unchecked")
		public Object getVariable(String name, String scopeName) {
			// A null entry, whether missing or stored, falls back to the parent context lookup.
			Object obj = row.get(name);
			if(obj != null) {
				return obj;
			}
			return super.getVariable(name, scopeName);
		}
		@SuppressWarnings("unchecked")
		public Object getVariable(String name) {
			Object obj = row.get(name);
			if(obj != null) {
				return obj;
			}
			return super.getVariable(name);
		}
		public Map getRow() {
			return row;
		}
		public void setRow(Map row) {
			this.row = row;
		}
	}

    /** @return the noWrap */
    public String getNoWrap()
    {
        return noWrap;
    }
    /** @param s the noWrap to set */
    public void setNoWrap(String s)
    {
        this.noWrap = s;
    }

    /** @return the expr */
    public Expression getExpr()
    {
        return expr;
    }
    /** @param expr the expr to set */
    public void setExpr(Expression expr)
    {
        this.expr = expr;
    }

	public String getValType() {
		return valType;
	}

	public void setValType(String valType) {
		this.valType = valType;
	}


}
