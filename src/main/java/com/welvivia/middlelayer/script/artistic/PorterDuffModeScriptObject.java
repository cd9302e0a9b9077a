/*
 * Holds a blend-mode name from a script and turns it into an Android PorterDuff.Mode each time
 * getPorterDuffMode is called, so a later setMode takes effect on the next lookup. Other script
 * objects, such as the sketch script, call that lookup when they build their own filter
 * representations. An unmatched name gives null rather than an error. Both script hooks return
 * null, so this object never produces a filter of its own.
 */
package com.welvivia.middlelayer.script.artistic;

import android.content.Context;
import android.graphics.PorterDuff;

import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.middlelayer.script.Script;
import com.welvivia.middlelayer.script.ScriptObject;

public class PorterDuffModeScriptObject extends ScriptObject implements Script{
	private String mode; 
	
	public PorterDuffModeScriptObject(String mode){
		this.mode = mode;
	}
	
	// Maps the mode name (case-insensitive) to a PorterDuff.Mode, or null if unknown
	public PorterDuff.Mode getPorterDuffMode(){
		// Each name is tested in turn and the first match wins; for example "dst_in" gives DST_IN,
		// while "dst in" matches nothing and falls through to null. A null mode throws
		// NullPointerException on the first test.
		return mode.equalsIgnoreCase("MULTIPLY")?PorterDuff.Mode.MULTIPLY:
			mode.equalsIgnoreCase("OVERLAY")?PorterDuff.Mode.OVERLAY:
				mode.equalsIgnoreCase("SCREEN")?PorterDuff.Mode.SCREEN:
					mode.equalsIgnoreCase("LIGHTEN")?PorterDuff.Mode.LIGHTEN:
						mode.equalsIgnoreCase("DARKEN")?PorterDuff.Mode.DARKEN:
							mode.equalsIgnoreCase("ADD")?PorterDuff.Mode.ADD:
								mode.equalsIgnoreCase("CLEAR")?PorterDuff.Mode.CLEAR:
									mode.equalsIgnoreCase("DST")?PorterDuff.Mode.DST:
										mode.equalsIgnoreCase("DST_ATOP")?PorterDuff.Mode.DST_ATOP:
											mode.equalsIgnoreCase("DST_IN")?PorterDuff.Mode.DST_IN:
												mode.equalsIgnoreCase("DST_OUT")?PorterDuff.Mode.DST_OUT:
													mode.equalsIgnoreCase("DST_OVER")?PorterDuff.Mode.DST_OVER:
														mode.equalsIgnoreCase("SRC")?PorterDuff.Mode.SRC:
															mode.equalsIgnoreCase("SRC_ATOP")?PorterDuff.Mode.SRC_ATOP:
																mode.equalsIgnoreCase("SRC_IN")?PorterDuff.Mode.SRC_IN:
																	mode.equalsIgnoreCase("SRC_OUT")?PorterDuff.Mode.SRC_OUT:
																		mode.equalsIgnoreCase("SRC_OVER")?PorterDuff.Mode.SRC_OVER:
																			mode.equalsIgnoreCase("XOR")?PorterDuff.Mode.XOR:null;
	}
	
	
	public String getMode(){
		return mode;
	}
	
	public void setMode(String mode){
		this.mode = mode;
	}


	@Override
	public ImageFilter getImageFilterBlankObject() {
		// Returns null, so callers get no filter instance from a mode wrapper.
		return null;
	}


	@Override
	public FilterRepresentation getFilterRepresentation(Context context,
			int imageWidth, int imageHeight) {
		// Returns null; this object only contributes a mode to another script's representation.
		return null;
	}
}
