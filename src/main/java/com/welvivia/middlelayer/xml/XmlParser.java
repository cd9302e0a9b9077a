package com.welvivia.middlelayer.xml;

import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Reads and writes objects of type T as XML files with the Simple XML Persister.
 */
public class XmlParser<T> {


	/**
	 * This is a generic method used to de-serialize an XML into an Object
	 * 
	 * @param pathToXml
	 *            : Path to the XML File
	 * @param classOfObject
	 *            : Class of the object to which the XML will be de-serialized
	 * @return : Returns the object to which the XML is de-serialized
	 * @throws HDException
	 */
	public T DeSerialize(String pathToXml, Class<T> classOfObject)
			throws HDException {
		Serializer serializer = new Persister();
		File xmlFile = new File(pathToXml);
		try {
			return serializer.read(classOfObject, xmlFile);
		} catch (Exception e) {
			HDException hde = new HDException();
			hde.setMessage(e.getMessage());
			hde.setCode(ExceptionCodes.PARSING_ERROR);
			throw hde;
		}
	}

	/**
	 * This is a generic method used to serialize an Object into an XML
	 * 
	 * @param object
	 *            : The object which is to be serialized
	 * @param pathToXml
	 *            : The path of the XML file where the serialized XML is to be
	 *            stored
	 * @return : Returns true once the object has been written
	 * @throws HDException
	 */
	public boolean Serialize(T object, String pathToXml)
			throws HDException {
		Serializer serializer = new Persister();
		File xmlFile = new File(pathToXml);
		try {
			serializer.write(object, xmlFile);
			return true;
		} catch (Exception e) {
			HDException hde = new HDException();
			hde.setMessage("");
			hde.setCode(1002);
			throw hde;
		}
	}

}
