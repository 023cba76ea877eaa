package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stands in for ksoap2's org.ksoap2.SoapEnvelope: the SOAP 1.1 envelope around the body that is
 * sent (bodyOut) and the first element of the body that came back (bodyIn).
 */
public class SoapEnvelope {

	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public Object bodyOut;
	public Element bodyIn;

	/** 只有 SOAP 1.1 (VER11) */
	public SoapEnvelope(int version) {
	}

	/** 请求报文 */
	public String write() {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\""
				+ " xmlns:d=\"http://www.w3.org/2001/XMLSchema\" xmlns:c=\"http://schemas.xmlsoap.org/soap/encoding/\""
				+ " xmlns:v=\"" + ENV + "\"><v:Header /><v:Body>" + writeBody() + "</v:Body></v:Envelope>";
	}

	protected String writeBody() {
		return String.valueOf(bodyOut);
	}

	/** 读取应答报文; SOAP Fault 作为 IOException 抛出 */
	public void parse(InputStream in) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(in)
					.getElementsByTagNameNS(ENV, "Body").item(0);
			bodyIn = firstElement(body);
		} catch (Exception e) {
			throw new IOException(e);
		}
		if (bodyIn != null && "Fault".equals(bodyIn.getLocalName()))
			throw new IOException("SOAP fault: " + bodyIn.getTextContent());
	}

	public static Element firstElement(Node parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element)
				return (Element) n;
		return null;
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
