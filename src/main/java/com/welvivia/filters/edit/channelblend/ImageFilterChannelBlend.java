/*
 * Delegates every ImageFilter call to one blend-mode filter. createMode picks that filter by the
 * lower-cased mode name of the representation. The constructor, init and initLive all rebuild the
 * mode. changeMode releases the old mode and its mask, writes the new name into the shared
 * representation and builds the replacement. With an unknown or null name the mode is null. Then
 * init and initLive return false, and release and releaseLive return false.
 */
package com.welvivia.filters.edit.channelblend;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilter;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationChannelBlend;

import org.opencv.core.Mat;

/**
 * Blends the representation's mask into the image with the blend mode its mode names: one of the
 * ImageFilter* classes of this package, matched case-insensitively ("softlight" is
 * ImageFilterSoftLight). Every ImageFilter call is handed on to that mode.
 */
public class ImageFilterChannelBlend implements ImageFilter {

	/**
	 * This stays null while the representation names no known mode.
	 */
	private ImageFilter mode;
	private FilterRepresentationChannelBlend filterRep;
	private Context context;

	public ImageFilterChannelBlend() {
	}

	public ImageFilterChannelBlend(int width, int height, FilterRepresentationChannelBlend filterRep,
			Context context) {
		this.filterRep = filterRep;
		this.context = context;
		// This builds the mode without calling its init. init or initLive on this class builds a
		// new mode again and initialises it.
		mode = createMode(width, height, filterRep, context);
	}

	/**
	 * Switches to the blend mode named modeName, sized width x height, with the same
	 * representation; the old mode's mask is freed.
	 */
	public void changeMode(int width, int height, String modeName) {
		if (mode != null) {
			// Both releases run before the switch. The cast holds only for modes that implement
			// ChannelBlend.
			mode.release();
			((ChannelBlend) mode).releaseMask();
		}
		// The name is written into the shared representation, so its other holders also see the
		// new mode.
		filterRep.setMode(modeName);
		mode = createMode(width, height, filterRep, context);
	}

	/** The current blend mode's filter (a ChannelBlend), null for an unknown mode name. */
	public ImageFilter getMode() {
		return mode;
	}

	private static ImageFilter createMode(int w, int h, FilterRepresentationChannelBlend rep, Context c) {
		// A null mode name becomes "", which falls to the default case and yields no mode.
		String name = rep.getMode() == null ? "" : rep.getMode().toLowerCase();
		switch (name) {
		case "darken": return new ImageFilterDarken(w, h, rep, c);
		case "difference": return new ImageFilterDifference(w, h, rep, c);
		case "divide": return new ImageFilterDivide(w, h, rep, c);
		case "exclusion": return new ImageFilterExclusion(w, h, rep, c);
		case "hardlight": return new ImageFilterHardLight(w, h, rep, c);
		case "hardmix": return new ImageFilterHardMix(w, h, rep, c);
		case "lighten": return new ImageFilterLighten(w, h, rep, c);
		case "linearburn": return new ImageFilterLinearBurn(w, h, rep, c);
		case "lineardodge": return new ImageFilterLinearDodge(w, h, rep, c);
		case "linearlight": return new ImageFilterLinearLight(w, h, rep, c);
		case "multiply": return new ImageFilterMultiply(w, h, rep, c);
		case "normal": return new ImageFilterNormal(w, h, rep, c);
		case "overlay": return new ImageFilterOverlay(w, h, rep, c);
		case "pinlight": return new ImageFilterPinLight(w, h, rep, c);
		case "screen": return new ImageFilterScreen(w, h, rep, c);
		case "softlight": return new ImageFilterSoftLight(w, h, rep, c);
		case "subtract": return new ImageFilterSubtract(w, h, rep, c);
		case "vividlight": return new ImageFilterVividLight(w, h, rep, c);
		default: return null;
		}
	}

	@Override
	public boolean init(int width, int height, FilterRepresentation filterRep, Context context) {
		this.filterRep = (FilterRepresentationChannelBlend) filterRep;
		this.context = context;
		mode = createMode(width, height, this.filterRep, context);
		// Returns false when the name is unknown or the mode's own init fails. The mode gets the
		// caller's representation object, the same one cast above.
		return mode != null && mode.init(width, height, filterRep, context);
	}

	@Override
	public boolean initLive(int width, int height, FilterRepresentation filterRep, Context context) {
		this.filterRep = (FilterRepresentationChannelBlend) filterRep;
		this.context = context;
		mode = createMode(width, height, this.filterRep, context);
		return mode != null && mode.initLive(width, height, filterRep, context);
	}

	@Override
	public Bitmap applyFilter(Bitmap input) throws HDException {
		// This needs a mode, so init or initLive must have succeeded first.
		return mode.applyFilter(input);
	}

	@Override
	public Object applyFilterLive(Object input) throws HDException {
		return mode.applyFilterLive(input);
	}

	@Override
	public Mat save(Mat saveMat) throws HDException {
		return mode.save(saveMat);
	}

	@Override
	public boolean release() {
		// Returns false when there is no mode to release.
		return mode != null && mode.release();
	}

	@Override
	public boolean releaseLive() {
		return mode != null && mode.releaseLive();
	}
}
