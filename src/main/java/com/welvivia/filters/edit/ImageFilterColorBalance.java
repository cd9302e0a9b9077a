/*
 * Builds a tone curve from shadow, midtone and highlight settings and applies it through
 * ImageFilterBin as a 768-entry lookup table. The table has 256 entries for each of red, green and
 * blue. The channel setting decides whether the curve goes on all three blocks or on one, with the
 * others left as identity. The table is rebuilt from filterRep on construction, in init, in
 * applyFilter and in save, so changes to the representation take effect on the next call.
 */
package com.welvivia.filters.edit;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvivia.exceptions.HDException;
import com.welvivia.filters.ImageFilterImpl;
import com.welvivia.filters.representation.FilterRepresentation;
import com.welvivia.filters.representation.edit.FilterRepresentationBin;
import com.welvivia.filters.representation.edit.FilterRepresentationColorBalance;
import com.welvivia.utils.FilterUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.opencv.core.Mat;

public class ImageFilterColorBalance extends ImageFilterImpl {
	String mName = "ColorBalance"; //$NON-NLS-1$
	private int mWidth;
	private int mHeight;
	private FilterRepresentationColorBalance filterRep;
	/**
	 * Holds the last generated table, which has 768 entries only when the channel setting is
	 * recognised.
	 */
	private int[] bins = new int[768];

	/**
	 * Leaves filterRep null, so init must run before applyFilter or save.
	 */
	public ImageFilterColorBalance() {

	}

	public ImageFilterColorBalance(int width, int height,
			FilterRepresentationColorBalance filterRep) {
		this.filterRep = filterRep;
		this.mWidth = width;
		this.mHeight = height;
		this.bins = generateBins(this.filterRep);
	}

	@Override
	public Bitmap applyFilter(Bitmap bitmap) throws HDException {
		// Rebuilt on every call so the table follows the current representation values.
		bins = generateBins(this.filterRep);
		FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
				"bin", bins); //$NON-NLS-1$
		// The bin filter uses the stored mWidth and mHeight rather than the bitmap's own size.
		ImageFilterBin filterBin = new ImageFilterBin(mWidth, mHeight,
				filterRepBin);
		filterBin.applyFilter(bitmap);
		return bitmap;
	}

	@Override
	public Mat save(Mat inputImage) throws HDException {
		bins = generateBins(this.filterRep);
		FilterRepresentationBin filterRepBin = new FilterRepresentationBin(
				"bin", bins); //$NON-NLS-1$
		ImageFilterBin filterBin = new ImageFilterBin(mWidth, mHeight,
				filterRepBin);
		return filterBin.save(inputImage);
	}

	@Override
	public boolean init(int mWidth, int mHeight, FilterRepresentation FilterRep,
			Context context) {
		this.mName = "ColorBalance"; //$NON-NLS-1$
		// The cast fails for any other representation type; the table is then rebuilt at once from
		// the new settings.
		this.filterRep = (FilterRepresentationColorBalance) FilterRep;
		this.mWidth = mWidth;
		this.mHeight = mHeight;
		bins = generateBins(this.filterRep);
		return true;
	}

	@Override
	public boolean release() {

		return false;
	}

	@Override
	public boolean releaseLive() {
		return super.releaseLive();
	}

	public int getmWidth() {
		return mWidth;
	}

	public void setmWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getmHeight() {
		return mHeight;
	}

	public void setmHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public FilterRepresentationColorBalance getFilterRep() {
		return filterRep;
	}

	public void setFilterRep(FilterRepresentationColorBalance filterRep) {
		this.filterRep = filterRep;
	}

	/**
	 * Each range of input levels is scaled to 0..1 within its range, raised to a power of
	 * 10^(-slider/100) and scaled back. Shadows cover levels 0 to 74 over a width of 75. Midtones
	 * cover 75 to 180 over a width of 105. Highlights cover 181 to 255 over a width of 75.
	 */
	private int[] generateBins(FilterRepresentationColorBalance filterRep) {

		// Sliders are negated, so a positive value gives an exponent below 1 and lifts that range.
		// Shadow 100 gives 10^-1 = 0.1, and level 30 becomes (30/75)^0.1 * 75, about 68.
		int midtone = -filterRep.getMidtone().getValue();
		int shadow = -filterRep.getShadow().getValue();
		int highlight = -filterRep.getHighlight().getValue();
		int highlightstart = 180;
		int midtonestart = 75;

		String channel = filterRep.getChannel();
		List<Integer> levelsBin = new ArrayList<Integer>();
		List<Integer> levelsBinFinal = new ArrayList<Integer>();
		List<Integer> levelsBinNormal = new ArrayList<Integer>();

		// normal values
		for (int i = 0; i < 256; i++) {
			levelsBinNormal.add(i);
		}

		// A slider of 0 gives exponent 1 and leaves its range unchanged. For example, highlight
		// level 200 stays 180 + (20/75) * 75 = 200.
		double powShadow = Math.pow(10, (shadow / 100.0));
		double powMidtone = Math.pow(10, (midtone / 100.0));
		double powHighlight = Math.pow(10, (highlight / 100.0));

		for (int i = 0; i < 256; i++) {
			if (i > highlightstart) {
				int temp = highlightstart
						+ (int) (Math.pow(
								((double) (i - highlightstart) / 75),
								powHighlight) * 75);
				levelsBin.add(temp > 255 ? 255 : temp);
			} else if (i < midtonestart) {
				// Level 0 maps to 0 for any positive exponent. Results are capped at 255 but need
				// no floor, because a non-negative base never yields less than 0.
				int temp = (int) (Math.pow(((double) (i - 0) / 75),
						powShadow) * 75)
						+ 0;
				levelsBin.add(temp > 255 ? 255 : temp);
			} else {
				int temp = midtonestart
						+ (int) (Math.pow(((double) (i - midtonestart) / 105),
								powMidtone) * 105);
				levelsBin.add(temp > 255 ? 255 : temp);
			}
		}

		// The blocks are ordered red, green, blue. A channel string other than these four leaves
		// the list empty and returns an empty array, and a null channel throws.
		if (channel.equalsIgnoreCase("value")) { //$NON-NLS-1$
			levelsBinFinal.addAll(levelsBin);
			levelsBinFinal.addAll(levelsBin);
			levelsBinFinal.addAll(levelsBin);
		} else if (channel.equalsIgnoreCase("red")) { //$NON-NLS-1$
			levelsBinFinal.addAll(levelsBin);
			levelsBinFinal.addAll(levelsBinNormal);
			levelsBinFinal.addAll(levelsBinNormal);

		} else if (channel.equalsIgnoreCase("green")) { //$NON-NLS-1$
			levelsBinFinal.addAll(levelsBinNormal);
			levelsBinFinal.addAll(levelsBin);
			levelsBinFinal.addAll(levelsBinNormal);
		} else if (channel.equalsIgnoreCase("blue")) { //$NON-NLS-1$
			levelsBinFinal.addAll(levelsBinNormal);
			levelsBinFinal.addAll(levelsBinNormal);
			levelsBinFinal.addAll(levelsBin);
		}

		return ArrayUtils.toPrimitive(levelsBinFinal.toArray(new Integer[0]));
	}

	@Override
	public Object applyFilterLive(Object inputToFilter) throws HDException {
		inputToFilter = FilterUtils.inputConversions(filterRep, mWidth,
				mHeight, inputConversionBitmap, inputConversionMat,
				inputToFilter);
		return null;
	}

	@Override
	public boolean initLive(int mWidth, int mHeight,
			FilterRepresentation filterRep, Context context) {
		return false;
	}

}
