// The channel blend modes (edit.channelblend.ImageFilter*) and ImageFilterCombineLayers.
#include "common.h"

#include <algorithm>
#include <cmath>
#include <vector>

namespace {

double burn(double a, double b) { return a >= 1 ? 1 : b <= 0 ? 0 : 1 - std::min(1.0, (1 - a) / b); }
double dodge(double a, double b) { return a <= 0 ? 0 : b >= 1 ? 1 : std::min(1.0, a / (1 - b)); }

// Standard formulas, a = image (base), b = mask (blend layer), both 0..1; order of ChannelModes.
double formula(int mode, double a, double b) {
	switch (mode) {
	case 0: return b;                                                          // NORMAL
	case 1: return b <= 0 ? 1 : std::min(1.0, a / b);                          // DIVIDE
	case 2: return a * b;                                                      // MULTIPLY
	case 3: return std::min(a, b);                                             // DARKEN
	case 4: return std::max(a, b);                                             // LIGHTEN
	case 5: return std::max(0.0, a - b);                                       // SUBTRACT
	case 6: return burn(a, b);                                                 // COLORBURN
	case 7: return std::max(0.0, a + b - 1);                                   // LINEARBURN
	case 8: return a < 0.5 ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);            // OVERLAY
	case 9: return b <= 0.5 ? a - (1 - 2 * b) * a * (1 - a)                    // SOFTLIGHT (W3C)
			: a + (2 * b - 1) * ((a <= 0.25 ? ((16 * a - 12) * a + 4) * a : std::sqrt(a)) - a);
	case 10: return b < 0.5 ? 2 * a * b : 1 - 2 * (1 - a) * (1 - b);           // HARDLIGHT
	case 11: return std::min(1.0, std::max(0.0, a + 2 * b - 1));               // LINEARLIGHT
	case 12: return b < 0.5 ? std::min(a, 2 * b) : std::max(a, 2 * b - 1);     // PINLIGHT
	case 13: return b < 0.5 ? burn(a, 2 * b) : dodge(a, 2 * b - 1);            // VIVIDLIGHT
	case 14: return std::fabs(a - b);                                          // DIFFERENCE
	case 15: return a + b >= 1 ? 1 : 0;                                        // HARDMIX
	case 16: return 1 - (1 - a) * (1 - b);                                     // SCREEN
	case 17: return dodge(a, b);                                               // COLORDODGE
	case 18: return std::min(1.0, a + b);                                      // LINEARDODGE
	default: return a + b - 2 * a * b;                                         // EXCLUSION (19)
	}
}

const int MODES = 20;

// 256 x 256 result table per mode, built once.
const uchar *table(int mode) {
	static const std::vector<uchar> all = [] {
		std::vector<uchar> t(MODES * 65536);
		for (int m = 0; m < MODES; m++)
			for (int a = 0; a < 256; a++)
				for (int b = 0; b < 256; b++)
					t[m * 65536 + a * 256 + b] = cv::saturate_cast<uchar>(255 * formula(m, a / 255.0, b / 255.0));
		return t;
	}();
	return all.data() + std::min(std::max(mode, 0), MODES - 1) * 65536;
}

// Blends mask over img with blend mode `mode` (index in com.welvivia.constants.ChannelModes order)
// at opacity alpha/100 (the scripts' blend sliders run 0..100), scaled by the mask's own alpha
// channel when it has one.
void blendModes(cv::Mat &img, const cv::Mat &maskIn, int alpha, int mode) {
	const cv::Mat mask = fit(maskIn, img.size());
	const uchar *lut = table(mode);
	const int ci = img.channels(), cm = mask.channels(), colours = std::min(ci, 3);
	const int opacity = std::min(std::max(alpha, 0), 100);
	cv::parallel_for_(cv::Range(0, img.rows), [&](const cv::Range &rows) {
		for (int y = rows.start; y < rows.end; y++) {
			uchar *p = img.ptr<uchar>(y);
			const uchar *m = mask.ptr<uchar>(y);
			for (int x = 0; x < img.cols; x++, p += ci, m += cm) {
				const int w = opacity * (cm == 4 ? m[3] : 255); // 0..100*255
				for (int c = 0; c < colours; c++) {
					const int a = p[c], f = lut[a * 256 + m[cm >= 3 ? c : 0]];
					p[c] = (uchar) (a + ((f - a) * w + (f >= a ? 12750 : -12750)) / 25500);
				}
			}
		}
	});
}

} // namespace

// Still (RGBA image, RGBA mask), Live and Fast (camera frame, RGB mask): the same maths on the
// Mats each path hands in.
#define BLEND_STILL(cls, mode) \
	JNI(edit_channelblend_ImageFilter##cls, nativeApplyFilter)(JNIEnv *env, jobject, jlong img, jlong mask, jint alpha) { \
		guard(env, [&] { blendModes(M(img), M(mask), alpha, mode); }); \
	}
#define BLEND_ALL(cls, mode) \
	BLEND_STILL(cls, mode) \
	JNI(edit_channelblend_ImageFilter##cls, nativeApplyFilterLive)(JNIEnv *env, jobject, jlong img, jlong mask, jint alpha) { \
		guard(env, [&] { blendModes(M(img), M(mask), alpha, mode); }); \
	} \
	JNI(edit_channelblend_ImageFilter##cls, nativeApplyFilterFast)(JNIEnv *env, jobject, jlong img, jlong mask, jint alpha) { \
		guard(env, [&] { blendModes(M(img), M(mask), alpha, mode); }); \
	}

BLEND_ALL(Normal, 0)
BLEND_STILL(Divide, 1)
BLEND_ALL(Multiply, 2)
BLEND_ALL(Darken, 3)
BLEND_STILL(Lighten, 4)
BLEND_STILL(Subtract, 5)
BLEND_STILL(LinearBurn, 7)
BLEND_ALL(Overlay, 8)
BLEND_ALL(SoftLight, 9)
BLEND_ALL(HardLight, 10)
BLEND_STILL(LinearLight, 11)
BLEND_ALL(PinLight, 12)
BLEND_STILL(VividLight, 13)
BLEND_STILL(Difference, 14)
BLEND_STILL(HardMix, 15)
BLEND_ALL(Screen, 16)
BLEND_STILL(LinearDodge, 18)
BLEND_STILL(Exclusion, 19)

// Background: RGBA from the bitmap, written in place; foreground: BGR from imread, so it is
// turned to RGB first. mode is the ChannelModes index.
JNI(edit_ImageFilterCombineLayers, nativeApplyFilter)(JNIEnv *env, jobject, jlong bg, jlong fg, jint mode, jint alpha) {
	guard(env, [&] {
		cv::Mat rgb;
		cv::cvtColor(M(fg), rgb, M(fg).channels() == 4 ? cv::COLOR_BGRA2RGBA : cv::COLOR_BGR2RGB);
		blendModes(M(bg), rgb, alpha, mode);
	});
}
