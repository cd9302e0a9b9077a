// ImageFilterBasicArtistic: pencil sketch, dodge, curves, grunge and slapdash. Gray and Sketch are
// single-channel Mats of one size; Sketch arrives white and the strokes are multiplied into it.
#include "common.h"

#include <algorithm>
#include <cmath>
#include <vector>

namespace {

// The brightness curve of ImageFilterSketch.getBrightnessBins: slope tan((100 - |b|) * 45 / 100
// degrees), lifted so that 255 stays 255 when b > 0.
cv::Mat brightnessCurve(int b) {
	const int angle = (100 - std::abs(b)) * 45 / 100;
	const double s = std::tan(CV_PI * angle / 180), x0 = b > 0 ? 255 - 255 * s : 0;
	cv::Mat t(1, 256, CV_8U);
	for (int i = 0; i < 256; i++) t.at<uchar>(i) = cv::saturate_cast<uchar>((int) (i * s + x0));
	return t;
}

// Pencil lines: colour dodge of the brightness-adjusted gray (tone) by a Gaussian blur (radius
// R, sigma; worked at 1/quality scale when quality > 1) of its negative, which leaves flat areas
// white and edges dark; the strokes are then darkened by thickness percent.
cv::Mat pencilLines(const cv::Mat &gray, cv::Mat &tone, int brightness, int thickness, int R, float sigma, int quality) {
	cv::LUT(gray, brightnessCurve(brightness), tone);
	const int q = std::max(quality, 1), k = std::max(R / q, 0) * 2 + 1;
	cv::Mat inv = 255 - tone, blur;
	if (q > 1) cv::resize(inv, inv, cv::Size(std::max(gray.cols / q, 1), std::max(gray.rows / q, 1)), 0, 0, cv::INTER_AREA);
	cv::GaussianBlur(inv, blur, cv::Size(k, k), sigma / q);
	blur = fit(blur, gray.size());
	cv::Mat lines;
	cv::divide(tone, cv::Scalar(255) - blur, lines, 255);
	lines.convertTo(lines, CV_8U, thickness / 100.0, 255 - 2.55 * thickness);
	return lines;
}

// Sketch and curves: lines lifted to white from levelAdjust up, times pencil hatching: texture
// k of n (k = 0..n-1) shades the pixels whose tone is below threshold * (n - k) / n, at opacity
// alpha / 255, so darker areas gather more layers.
void pencilSketch(jlong grayA, jlong sketchA, const std::vector<jlong> &pencils, int alpha, int brightness,
		int levelAdjust, int threshold, int thickness, int quality, int R, float sigma) {
	const cv::Mat &gray = M(grayA);
	cv::Mat &sketch = M(sketchA), tone;
	cv::Mat lines = pencilLines(gray, tone, brightness, thickness, R, sigma, quality);
	lines.convertTo(lines, CV_8U, 255.0 / std::max(levelAdjust, 1));
	std::vector<cv::Mat> tex;
	for (jlong p : pencils) tex.push_back(fit(M(p), gray.size()));
	const int n = (int) tex.size();
	for (int y = 0; y < gray.rows; y++) {
		const uchar *t = tone.ptr<uchar>(y), *l = lines.ptr<uchar>(y);
		uchar *s = sketch.ptr<uchar>(y);
		for (int x = 0; x < gray.cols; x++) {
			double v = s[x] * l[x] / 255.0;
			for (int k = 0; k < n; k++)
				if (t[x] * n < threshold * (n - k)) v *= 1 - (255 - tex[k].ptr<uchar>(y)[x]) * alpha / (255.0 * 255.0);
			s[x] = cv::saturate_cast<uchar>(v);
		}
	}
}

// Grunge: paper where the gray is light, the grunge texture where it is below t (fading in
// over t_final levels, at opacity alpha / 255), times the sketch. out gets 3 colour channels in
// the textures' order, plus alpha 255 when it has 4.
void grunge(const cv::Mat &paperIn, const cv::Mat &grungeIn, const cv::Mat &sketch, const cv::Mat &gray, int t, int tFinal, int alpha, cv::Mat &out) {
	const cv::Mat paper = fit(paperIn, gray.size()), tex = fit(grungeIn, gray.size());
	out.create(gray.size(), CV_8UC(out.empty() ? 3 : out.channels()));
	const int cp = paper.channels(), cg = tex.channels(), co = out.channels();
	for (int y = 0; y < gray.rows; y++) {
		const uchar *p = paper.ptr<uchar>(y), *g = tex.ptr<uchar>(y), *gr = gray.ptr<uchar>(y), *s = sketch.ptr<uchar>(y);
		uchar *o = out.ptr<uchar>(y);
		for (int x = 0; x < gray.cols; x++, p += cp, g += cg, o += co) {
			const double w = std::min(1.0, std::max(0.0, (t - gr[x]) / (double) std::max(tFinal, 1))) * alpha / 255.0;
			for (int c = 0; c < 3; c++) o[c] = cv::saturate_cast<uchar>((p[c] * (1 - w) + g[c] * w) * s[x] / 255.0);
			if (co == 4) o[3] = 255;
		}
	}
}

// Slapdash: the low brush texture below min(t, LA), mid up to max(t, LA), high above, with the
// sketch lines over it at opacity alpha / 255.
void slapdash(const cv::Mat &lowIn, const cv::Mat &midIn, const cv::Mat &highIn, const cv::Mat &gray, const cv::Mat &sketch, int t, int la, int alpha, cv::Mat &out) {
	const cv::Mat low = fit(lowIn, gray.size()), mid = fit(midIn, gray.size()), high = fit(highIn, gray.size());
	out.create(gray.size(), CV_8UC(out.empty() ? 3 : out.channels()));
	const int lo = std::min(t, la), hi = std::max(t, la), ct = high.channels(), co = out.channels();
	for (int y = 0; y < gray.rows; y++) {
		const uchar *gr = gray.ptr<uchar>(y), *s = sketch.ptr<uchar>(y);
		uchar *o = out.ptr<uchar>(y);
		for (int x = 0; x < gray.cols; x++, o += co) {
			const cv::Mat &tex = gr[x] < lo ? low : gr[x] < hi ? mid : high;
			const uchar *src = tex.ptr<uchar>(y) + x * ct;
			const double f = 1 - (255 - s[x]) * alpha / (255.0 * 255.0);
			for (int c = 0; c < 3; c++) o[c] = cv::saturate_cast<uchar>(src[c] * f);
			if (co == 4) o[3] = 255;
		}
	}
}

} // namespace

#define ARTISTIC(method) JNI(artistic_ImageFilterBasicArtistic, method)

// Dodge: the pencil lines alone; `value` is the noise slider (0..100): levels above
// 255 - 255 * value / 100 turn white (clears paper noise), so 0 keeps every line.
ARTISTIC(nativeDodge)(JNIEnv *env, jobject, jlong gray, jlong sketch, jint brightness, jint thickness, jint R, jfloat sigma, jint value, jint quality) {
	guard(env, [&] {
		cv::Mat tone, lines = pencilLines(M(gray), tone, brightness, thickness, R, sigma, quality);
		lines.setTo(255, lines > 255 - value * 255 / 100);
		cv::multiply(M(sketch), lines, M(sketch), 1 / 255.0);
	});
}

ARTISTIC(nativeSketch)(JNIEnv *env, jobject, jlong gray, jlong sketch, jlong p1, jlong p2, jlong p3, jlong p4, jint alpha, jint brightness,
		jint levelAdjust, jint threshold, jint thickness, jint quality, jint R, jfloat sigma) {
	guard(env, [&] { pencilSketch(gray, sketch, {p1, p2, p3, p4}, alpha, brightness, levelAdjust, threshold, thickness, quality, R, sigma); });
}

ARTISTIC(nativeCurves)(JNIEnv *env, jobject, jlong gray, jlong sketch, jlong p1, jlong p2, jlong p3, jlong p4, jlong p5, jlong p6, jint alpha,
		jint brightness, jint levelAdjust, jint threshold, jint thickness, jint quality, jint R, jfloat sigma) {
	guard(env, [&] { pencilSketch(gray, sketch, {p1, p2, p3, p4, p5, p6}, alpha, brightness, levelAdjust, threshold, thickness, quality, R, sigma); });
}

// Still: BGR paper and grunge; the result replaces the grunge Mat.
ARTISTIC(nativeGrunge)(JNIEnv *env, jobject, jlong paper, jlong tex, jlong sketch, jlong gray, jint t, jint tFinal, jint alpha) {
	guard(env, [&] { grunge(M(paper), M(tex), M(sketch), M(gray), t, tFinal, alpha, M(tex)); });
}

// Live: RGBA paper and grunge; the result goes to GrungeResult (CV_8UC4).
ARTISTIC(nativeGrungeLive)(JNIEnv *env, jobject, jlong paper, jlong tex, jlong result, jlong sketch, jlong gray, jint t, jint tFinal, jint alpha) {
	guard(env, [&] { grunge(M(paper), M(tex), M(sketch), M(gray), t, tFinal, alpha, M(result)); });
}

// Still: BGR textures; the result replaces High.
ARTISTIC(nativeSlapdash)(JNIEnv *env, jobject, jlong low, jlong mid, jlong high, jlong gray, jlong sketch, jint t, jint la, jint alpha) {
	guard(env, [&] { slapdash(M(low), M(mid), M(high), M(gray), M(sketch), t, la, alpha, M(high)); });
}

// Live: RGB textures; the result goes to High2 (CV_8UC3).
ARTISTIC(nativeSlapdashLive)(JNIEnv *env, jobject, jlong low, jlong mid, jlong high, jlong high2, jlong gray, jlong sketch, jint t, jint la, jint alpha) {
	guard(env, [&] { slapdash(M(low), M(mid), M(high), M(gray), M(sketch), t, la, alpha, M(high2)); });
}
