/*
 * Converts objects of one type to and from JSON with Gson, either through a file or through a
 * string. The file methods wrap any exception in an HDException, while the string methods return
 * null on Gson syntax or state errors. Each call builds its own Gson instance, so no state is
 * carried between calls.
 */
package com.welvivia.middlelayer.xml;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welvivia.constants.ExceptionCodes;
import com.welvivia.exceptions.HDException;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;

public class JsonParser<T> {


    public boolean Serialize(T object, String pathToFile) throws HDException {
        PrintWriter out = null;
        try {
            // PrintWriter creates or truncates the file at this path. The JSON tree is then
            // written as one line followed by a line separator.
            out = new PrintWriter(pathToFile);
            out.println(new Gson().toJsonTree(object));
            out.close();
            return true;

        } catch(Exception e) {
            HDException hde = new HDException();
            hde.setMessage(e.getMessage());
            // Write failures carry code 1002 together with the underlying exception message.
            hde.setCode(1002);
            throw hde;
        }
    }

    public T DeSerialize(String pathToFile, Class<T> classOfObject)
            throws HDException {
        File textFile;
        textFile = new File(pathToFile);
        try {
            FileInputStream fis = new FileInputStream(textFile);
            // The buffer is sized from the file length cast to int, and the bytes read are decoded
            // as UTF-8 before Gson parses them.
            byte[] data = new byte[(int) textFile.length()];
            fis.read(data);
            fis.close();
            String s = new String(data, "UTF-8");
            return new Gson().fromJson(s, classOfObject);
        }catch (Exception e) {
            HDException hde = new HDException();
            hde.setMessage(e.getMessage());
            // Read or parse failures are reported under the parsing error code rather than the
            // write code 1002.
            hde.setCode(ExceptionCodes.PARSING_ERROR);
            throw hde;
        }
    }


    /**
     * The json parameter is only reassigned locally, so the caller's string is unchanged and the
     * JSON text comes back only as the return value.
     */
    public String ToJson(T object, String json) throws HDException {
        try {
            json = new Gson().toJson(object);
            return json;
        } catch (IllegalStateException | JsonSyntaxException e) {
            return null;
        }
    }

    public T FromJson(String json, Class<T> classOfObject) throws HDException {
        try {
            // Unlike DeSerialize, malformed input yields null instead of an HDException, so
            // callers have to check the result for null.
            return new Gson().fromJson(json, classOfObject);
        } catch (IllegalStateException | JsonSyntaxException e) {
            return null;
        }
    }
}
