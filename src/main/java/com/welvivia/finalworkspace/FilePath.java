/*
 * Scans one level of subfolders under fileAddress and collects, from each, the first child whose
 * name contains "xml", logging each path it visits.
 */
package com.welvivia.finalworkspace;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class FilePath 
{
	Context mContext;
	String fileAddress;
	
	public FilePath(Context context,String fileAddress)
	{
		mContext=context;
		this.fileAddress=fileAddress;
	}
	
	public ArrayList<File> fetchFile()
	{
		
		ArrayList<File> xmlFileList;
		xmlFileList=new ArrayList<File>();
		
		File folderFile=new File(fileAddress);
		Log.i("FilePath","for ki 1st line  *&*************************   "+fileAddress+"\n");
		try
		{
		for(File file:folderFile.listFiles())
		{
			
			Log.i("FilePath","for ki 1st line   "+file.getPath()+"\n");
			// An entry whose name contains "xml" anywhere is treated as a file and skipped, and
			// which child counts as first depends on the listFiles order. Any exception, such as a
			// null listing, is printed and the list built so far is returned.
			if(!file.getName().contains("xml"))
			{
				for(File f:file.listFiles())
				{
					Log.i("FilePath","for ki 2nd line   "+f.getPath());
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
