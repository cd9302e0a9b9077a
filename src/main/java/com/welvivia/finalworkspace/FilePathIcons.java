/*
 * Scans the subfolders of fileAddress and returns, for each, the first child whose name contains
 * "xml". Top-level entries with "xml" in their name are skipped, and any exception is printed,
 * ends the scan and returns what was gathered.
 */
package com.welvivia.finalworkspace;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

public class FilePathIcons 
{
Context mContext;
String fileAddress;

public FilePathIcons(Context context,String fileAddress)
{
	mContext=context;
	this.fileAddress=fileAddress;
}

public ArrayList<File> fetchFileforWorkspaceIcons()
{
	
	ArrayList<File> xmlFileList;
	xmlFileList=new ArrayList<File>();
	
	File folderFile=new File(fileAddress);
	
	try
	{
	for(File file:folderFile.listFiles())
	{
		if(!file.getName().contains("xml"))
		{
			for(File f:file.listFiles())
			{
				if(f.getName().contains("xml"))
				{
					xmlFileList.add(f);
					break;
				}
			}
		}
	}
	}
	catch(Exception e)
	{
	e.printStackTrace();	
	}
	
	return xmlFileList;
}

}
