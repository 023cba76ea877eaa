package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;

/**
 * Stands in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope: writes a SoapObject as
 * the body (dotNet: parameters in the method's namespace, as .asmx services take them) and reads
 * the method's result.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	@Override
	protected String writeBody() {
		SoapObject rpc = (SoapObject) bodyOut;
		String tag = dotNet ? rpc.name : "n0:" + rpc.name;
		StringBuilder sb = new StringBuilder("<" + tag + (dotNet ? " xmlns=\"" : " xmlns:n0=\"")
				+ rpc.namespace + "\" id=\"o0\" c:root=\"1\">");
		for (Object[] p : rpc.properties) {
			String type = p[1] instanceof Integer ? "d:int" : "d:string";
			if (p[1] == null)
				sb.append("<" + p[0] + " i:null=\"true\" />");
			else
				sb.append("<" + p[0] + " i:type=\"" + type + "\">" + escape(p[1].toString()) + "</" + p[0] + ">");
		}
		return sb.append("</" + tag + ">").toString();
	}

	/** 方法结果 (MethodResult) 的文本, 无结果时为 null */
	public Object getResponse() {
		Element result = firstElement(bodyIn);
		if (result == null || "true".equals(result.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil")))
			return null;
		return result.getTextContent();
	}
}
