package com.welvivia.filters.edit.channelblend;

/**
 * A blend mode of ImageFilterChannelBlend: it keeps its mask image loaded between calls.
 */
public interface ChannelBlend {

	/** Frees the loaded mask, so the next call reads the mask file again. */
	public void releaseMask();
}
