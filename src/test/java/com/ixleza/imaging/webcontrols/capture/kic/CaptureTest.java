/*
 * Checks the capture module: JAXB round trips of LoosePageImportSession and BatchType, batch and
 * index field validation, KicLogger, and the Webs SharePoint service client. Each test builds its
 * inputs by hand: beans field by field, a stub ServletConfig, and a WSDL file in a temporary
 * directory. It then checks the visible results, including exact exception messages.
 */
package com.ixleza.imaging.webcontrols.capture.kic;

import static org.junit.jupiter.api.Assertions.*;

import com.ixleza.imaging.webcontrols.capture.sharepoint.serviceproxies.Webs;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Locale;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;
import javax.xml.ws.WebServiceException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Capture beans, validators, logger and the SharePoint client; their hidden strings are empty. */
class CaptureTest {

    /**
     * Wraps the value in a JAXBElement named Root, so a type with no root element annotation can
     * still be marshalled, then reads the written text back as the same type. The caller passes
     * xml in so it can inspect the text afterwards.
     */
    @SuppressWarnings("unchecked")
    private static <T> T roundTrip(JAXBContext context, Class<T> type, T value, StringWriter xml) throws Exception {
        context.createMarshaller().marshal(new JAXBElement<>(new QName("Root"), type, value), xml);
        return ((JAXBElement<T>) context.createUnmarshaller().unmarshal(
                new StreamSource(new StringReader(xml.toString())), type)).getValue();
    }

    @Test
    void importSessionAndBatchSurviveXml() throws Exception {
        // JAXB also binds the classes reachable from these two root types.
        JAXBContext context = JAXBContext.newInstance(LoosePageImportSession.class, BatchType.class);
        // batches[0] is used without being assigned, so a new session already holds at least one
        // batch; BatchType below does the same with documents[0].
        LoosePageImportSession session = new LoosePageImportSession();
        session.userID = "clerk";
        session.deleteBatchOnError = BoolType.TRUE;
        BatchTypeBatchField field = new BatchTypeBatchField();
        field.name = "Invoice";
        field.value = "42";
        session.batches[0].batchFields = new BatchTypeBatchField[] { field };
        session.batches[0].pages = new PageType[] { new PageType() };
        // Extra attributes are kept in a map keyed by QName; File is written as an attribute of
        // the page and read back into the map.
        session.batches[0].pages[0].xmlAnyAttribute = new LinkedHashMap<>();
        session.batches[0].pages[0].xmlAnyAttribute.put(new QName("File"), "p1.tif");
        StringWriter xml = new StringWriter();
        LoosePageImportSession back = roundTrip(context, LoosePageImportSession.class, session, xml);
        // BoolType.TRUE must be written as the text true, and the XML is shown if the assertion
        // fails.
        assertTrue(xml.toString().contains("DeleteBatchOnError=\"true\""), xml.toString());
        assertEquals("clerk", back.userID);
        assertEquals(BoolType.TRUE, back.deleteBatchOnError);
        assertEquals("42", back.batches[0].batchFields[0].value);
        assertEquals("p1.tif", back.batches[0].pages[0].xmlAnyAttribute.get(new QName("File")));

        BatchType batch = new BatchType();
        IndexFieldType index = new IndexFieldType();
        index.name = "Account";
        index.value = "7";
        batch.documents[0].indexFields = new IndexFieldType[] { index };
        batch.priority = 5;
        BatchType batchBack = roundTrip(context, BatchType.class, batch, new StringWriter());
        assertEquals(5, batchBack.priority);
        assertEquals("7", batchBack.documents[0].indexFields[0].value);
    }

    private static BatchTypeBatchField batchField(String name, String type, String value, String required) {
        BatchTypeBatchField f = new BatchTypeBatchField();
        f.name = name;
        f.fieldTypeName = type;
        f.value = value;
        f.required = required;
        return f;
    }

    @Test
    void emptyTypeNamesValidateEveryTypedValueAsADate() {
        // The type names and the "required" word are hidden: "" is the date type and marks a field required.
        LinkedHashMap<String, BatchTypeBatchField> fields = new LinkedHashMap<>();
        fields.put("a", batchField("Amount", "", "12.5", null));
        fields.put("d", batchField("Due", "", "1/2/24", null));
        fields.put("n", batchField("Note", "Date", "not a date", null));
        fields.put("r", batchField("Ref", "Text", "", ""));
        // The separator is hidden too, so the names run together and the last character is cut.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> BatchFieldDefinitionValidation.validateBatchFields(fields, Locale.US));
        assertEquals("AmountRe", e.getMessage());
        fields.remove("a");
        fields.remove("r");
        // With Amount and Ref removed, the remaining fields pass, so Note with a non-date value
        // under type Date raises no error.
        BatchFieldDefinitionValidation.validateBatchFields(fields, Locale.US);

        // Validate checks one field alone: Ref with a null value is refused, and so is Amount with
        // 12.5, while Due passes with required set to no or with an empty value.
        assertThrows(IllegalArgumentException.class, () -> batchField("Ref", "Text", null, "").Validate());
        assertThrows(IllegalArgumentException.class, () -> batchField("Amount", "", "12.5", null).Validate());
        batchField("Due", "", "1/2/24", "no").Validate();
        batchField("Due", "", "", null).Validate();

        IndexFieldDefinition index = new IndexFieldDefinition();
        index.name = "Total";
        index.fieldTypeName = "";
        // Month 31 can't be parsed under Locale.US, so Total is reported.
        index.fieldValue = "31/31/99";
        LinkedHashMap<String, IndexFieldDefinition> indexFields = new LinkedHashMap<>();
        indexFields.put("t", index);
        assertEquals("Tota", assertThrows(IllegalArgumentException.class,
                () -> IndexFieldDefinitionValidation.validateIndexFields(indexFields, Locale.US)).getMessage());
    }

    @Test
    void loggerReadsBothSettingsUnderOneEmptyNameAndStaysOff(@TempDir Path dir) throws Exception {
        // The stub returns the temporary directory for every init parameter and has no servlet
        // context.
        ServletConfig config = new ServletConfig() {
            public String getServletName() { return "kic"; }
            public ServletContext getServletContext() { return null; }
            public String getInitParameter(String name) { return dir.toString(); }
            public Enumeration<String> getInitParameterNames() { return null; }
        };
        KicLogger logger = new KicLogger(config);
        logger.writeToAppLog("started");
        logger.writeException(new KicServiceError("failed"), "import");
        logger.dispose();
        // After a message, an exception and dispose, the directory is still empty: the logger
        // wrote no file.
        assertEquals(0, dir.toFile().list().length);
        assertEquals("failed", new KicServiceError("failed").getMessage());
    }

    @Test
    void sharePointClientFindsNoServiceUnderItsEmptyName(@TempDir Path dir) throws Exception {
        String ns = "http://schemas.microsoft.com/sharepoint/soap/";
        File wsdl = dir.resolve("webs.wsdl").toFile();
        Files.writeString(wsdl.toPath(), "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/'"
                + " xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/' xmlns:tns='" + ns + "' targetNamespace='" + ns + "'>"
                + "<portType name='WebsSoap'/><binding name='WebsSoap' type='tns:WebsSoap'>"
                + "<soap:binding transport='http://schemas.xmlsoap.org/soap/http'/></binding>"
                + "<service name='Webs'><port name='WebsSoap' binding='tns:WebsSoap'>"
                + "<soap:address location='http://localhost:9/_vti_bin/Webs.asmx'/></port></service></definitions>");
        // The one-argument constructor doesn't find the WSDL's Webs service under the name it
        // looks for, and the lookup fails with WebServiceException.
        assertTrue(assertThrows(WebServiceException.class, () -> new Webs(wsdl.toURI().toURL()))
                .getMessage().startsWith(" is not a valid service"));
        // Naming the service explicitly gets past construction, but the port lookup in getWebsSoap
        // then fails the same way.
        Webs webs = new Webs(wsdl.toURI().toURL(), new QName(ns, "Webs"));
        assertTrue(assertThrows(WebServiceException.class, webs::getWebsSoap).getMessage().startsWith(" is not a valid port"));
    }
}
