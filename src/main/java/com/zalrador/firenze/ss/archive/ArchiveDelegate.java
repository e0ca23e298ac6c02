/*
 * Handles one XML request for archived data, choosing the operation from the request's root
 * element name; only getArchivedData is served. That request is parsed into a GetArchivedData, and
 * its client, date and row id are passed to StorageManager.retrieve. The result, or an error
 * document, is written back through the ResponseWriter.
 */
package com.zalrador.firenze.ss.archive;

import com.zalrador.firenze.common.error.FirenzeException;
import com.zalrador.firenze.common.model.common.FirenzeError;
import com.zalrador.firenze.common.model.ss.GetArchivedData;
import com.zalrador.firenze.common.model.ss.GetArchivedDataResponse;
import com.zalrador.firenze.common.rd.RdErrorCode;
import com.zalrador.firenze.common.rd.RequestDispatcher;
import com.zalrador.firenze.common.tcpip.ResponseWriter;
import com.zalrador.firenze.common.xml.DelegateUtil;
import com.zalrador.firenze.common.xml.ParserUtils;
import com.zalrador.firenze.common.xml.XmlUtilException;

import java.util.ResourceBundle;

public class ArchiveDelegate {
    static ResourceBundle res = ResourceBundle
            .getBundle("com.zalrador.firenze.ss.archive.resource");
    private ArchiveManager archiveManager;

    public ArchiveDelegate(ArchiveManager manager) {
        this.archiveManager = manager;
    }

    public void execute(String request, ResponseWriter writer) {
        CharSequence operation = ParserUtils.getElementName(request);

        // Any other root element gets an operation-not-defined reply rather than an exception, so
        // the caller still receives a response document.
        if (operation.equals("getArchivedData")) {
            GetArchivedData dataRequest = null;

            try {
                dataRequest = new GetArchivedData(request);
                retrieveData(dataRequest, writer);
            }
            catch (XmlUtilException e) {
                writer.write(RequestDispatcher.getError(
                        RdErrorCode.REQUEST_FORMAT, operation.toString(), e));
            }
        }
        else {
            writer.write(DelegateUtil.operationNotDefined(
                    "ArchiveDelegate.execute()", operation.toString()));
        }
    }

    private void retrieveData(GetArchivedData dataRequest,
            ResponseWriter writer) {
        try {
            GetArchivedDataResponse response = StorageManager.retrieve(
                    dataRequest.getClient(), dataRequest.getDate(),
                    dataRequest.getRowId());
            writer.write(response.toXml());
        }
        catch (Throwable t) {
            FirenzeError error = new FirenzeException(
                    "Error retrieving archived data for client "
                            + dataRequest.getClient() + " from "
                            + dataRequest.getDate() + ", "
                            + dataRequest.getRowId(), t).getError();
            writer.write(error.toXml());
        }
    }
}
