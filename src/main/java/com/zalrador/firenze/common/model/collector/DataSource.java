/*
 * DataSource model whose validate enforces its structure: Input and Statistics are required, match
 * and delimiter elements are optional, and at most one of RowDef or Transverse may appear.
 * HeaderDef and DesiredRows are allowed only with a RowDef.
 */
package com.zalrador.firenze.common.model.collector;

import com.zalrador.firenze.common.model.ValidateException;
import com.zalrador.firenze.common.model.collector.impl.DataSourceImpl;
import com.zalrador.firenze.common.xml.XmlUtilException;

public class DataSource extends DataSourceImpl {

	public DataSource() {
		super();
	}

	public DataSource(String xml) throws XmlUtilException {
		super(xml);
	}

	/**
	 * @see com.zalrador.firenze.common.model.collector.impl.DataSourceImpl#validate()
	 */
	public void validate() throws ValidateException {
		if(input==null) {
			throw new ValidateException("DataSource must have an Input element.");
		}
		input.validate();
		if(startMatch!=null) {
			startMatch.validate();
		}
		if(endMatch!=null) {
			endMatch.validate();
		}
		if(delimiter!=null) {
			delimiter.validate();
		}
		// RowDef and Transverse are mutually exclusive; when neither is present, HeaderDef and
		// DesiredRows are neither validated nor rejected.
		if (rowDef!=null) {
			if (transverse!=null) {
				throw new ValidateException("DataSource may have either a RowDef or a Transverse, but not both.");
			}
			rowDef.validate();
			if (headerDef!=null) {
				headerDef.validate();
			}
			if (desiredRows!=null) {
				desiredRows.validate();
			}
		}
		else if (transverse!=null) {
			// With a Transverse, HeaderDef and DesiredRows are errors, checked only after the
			// Transverse validates.
			transverse.validate();
			if (headerDef!=null) {
				throw new ValidateException("HeaderDef element may be specified only when a RowDef is specified.");
			}
			if (desiredRows!=null) {
				throw new ValidateException("DesiredRows element may be specified only when a RowDef is specified.");
			}
		}
		// Statistics is checked last, so an earlier structural error is reported first.
		if(statistics==null) {
			throw new ValidateException("DataSource must have a Statistics element.");
		}
		statistics.validate();
	}

}
