/*
 * Declares native entry points with no fields and no Java logic, so arguments go straight to
 * native code and results come straight back. Beyond primitives, Strings and object references,
 * some methods take byte[] buffers with a width and height, float[] arrays, an Android Bitmap or
 * an AssetManager. Some return int[], long[], char[], float[] or a plain Object. As with the other
 * native class, a long returned by one method can be given back as the first argument of another,
 * but Java gives it no meaning, frees nothing when it is dropped and checks neither values nor
 * call order. No method is synchronized, so calls from separate threads reach native code
 * concurrently.
 */
package com.belraren.chinesesystem.plecoengine.ocr;

import android.content.res.AssetManager;
import android.graphics.Bitmap;

import unnamed.OcrImageRecord;
import unnamed.OcrParamBlock;
import unnamed.OcrRectStruct;
import unnamed.OcrOptions;
import unnamed.OcrDocument;
import unnamed.OcrImageSource;
import unnamed.OcrFloatProp;
import unnamed.NativeOcrHandle;
import unnamed.OcrPoint;
import unnamed.OcrParams;
import unnamed.OcrImage;
import unnamed.OcrRawResults;
import unnamed.OcrBoolProp;
import unnamed.OcrStringProp;
import unnamed.OcrSize;
import unnamed.OcrEngineHandle;
import unnamed.OcrResultsHandle;
import unnamed.OcrIntProp;

/**
 * Linkage follows the same rule as plecohwrdualJNI. For example, Qa binds to
 * Java_com_belraren_chinesesystem_plecoengine_ocr_plecoocrJNI_Qa. Several signature shapes repeat
 * from plecohwrdualJNI, such as (int, String) returning int, but the class name is part of each
 * symbol. A method in one class therefore never resolves to the other class's native code, however
 * alike the signatures are.
 */
public class plecoocrJNI {
	/**
	 * Java bytes are signed, so a stored 255 reads as -1 from Java and 200 reads as -56. Code that
	 * inspects the buffer in Java must mask with & 0xFF to get 255 and 200 back. Java does not
	 * compare the array's length with width or height, and does not check either float array for
	 * null.
	 */
	public final static native long Cj(long h, byte[] rgba, int width, int height, long line_width_threshold, int line_x_threshold, int add_space, float[] firstValues, float[] secondValues);
	/**
	 * Parameter names such as line_width_threshold play no part in linking, so renaming them
	 * changes nothing at run time. Only the method name, the class and, in the long form, the
	 * parameter types do.
	 */
	public final static native long Ck(long h, long h1, int width, int height, long line_width_threshold, int line_x_threshold, int add_space, float[] firstValues, float[] secondValues);
	/**
	 * Each returned array is an ordinary Java object owned by the garbage collector. Its length is
	 * whatever native code allocated, so read it from length rather than assuming a count.
	 */
	public final static native int[] Cl(long h);
	/**
	 * A char is one UTF-16 code unit, so a character above U+FFFF fills two entries of the
	 * returned char[], a high then a low surrogate. Counting entries counts code units, while new
	 * String(chars).codePointCount(0, chars.length) counts characters.
	 */
	public final static native char[] Cm(long h);
	public final static native int[] Cn(long h);
	/**
	 * Both thresholds are long here, while Qat and Qax take them as int. A caller holding a long
	 * must narrow it for those two, and (int) 3000000000L gives -1294967296 without any error.
	 */
	public final static native long Qa(byte[] rgba, int width, int height, long line_width_threshold, long line_x_threshold);
	public final static native long[] Qat(long h, long h1, byte[] rgba, int width, int height, int line_width_threshold);
	public final static native long Qax(long h, long e, byte[] rgba, int width, int height, int line_width_threshold, int line_x_threshold);
	/**
	 * The declared return type is Object, so the compiler checks nothing about it. A cast at the
	 * call site throws ClassCastException if the object is of another class, while a null result
	 * passes any cast.
	 */
	public final static native Object Qaxby(long h);
	/**
	 * Only the Bitmap reference crosses. Java checks neither its config nor its size, nor whether
	 * it was recycled before the call.
	 */
	public final static native long Qazz(Bitmap bitmap128888);
	public final static native long[] Qb(long h);
	public final static native long[] Qc(long h);
	public final static native long[] Qd(long h);
	public final static native char[] Qe(long h);
	public final static native int[] Qf(long h);
	/**
	 * Java does not check the path String for null, and does not check whether it names anything,
	 * before the call.
	 */
	public final static native long[] Qg(String path);
	public final static native void Qh(long h, long h2);
	public final static native float[] Qi(long h, int width, int height, boolean m);
	/**
	 * The int crosses as a jint, which is 32 bits on every platform, unlike a C int or long, whose
	 * width the native compiler picks.
	 */
	public final static native void a(long h, OcrRectStruct page, int value);
	public final static native void aa(long h, OcrImageRecord image, int value);
	public final static native int ab(long h, OcrImageRecord image);
	public final static native long ac();
	public final static native void ad(long h);
	/**
	 * The long and the OcrRectStruct reference are separate arguments, and Java never checks one
	 * against the other. Passing the object as an argument keeps it from being collected until the
	 * call returns, but not afterwards.
	 */
	public final static native void ae(long h, OcrImageSource source, long valuePtr, OcrRectStruct page);
	public final static native long af(long h, OcrImageSource source);
	public final static native void ag(long h, OcrImageSource source, int value);
	public final static native int ah(long h, OcrImageSource source);
	public final static native void ai(long h, OcrImageSource source, int value);
	public final static native int aj(long h, OcrImageSource source);
	public final static native void ak(long h, OcrImageSource source, long valuePtr, OcrDocument document);
	public final static native long al(long h, OcrImageSource source);
	public final static native void am(long h, OcrImageSource source, int value);
	public final static native int an(long h, OcrImageSource source);
	public final static native long ao();
	public final static native void ap(long h);
	public final static native void aq(long h, OcrOptions options, long value);
	public final static native long ar(long h, OcrOptions options);
	public final static native long as();
	public final static native void at(long h);
	public final static native void au(long h, OcrParamBlock params, long valuePtr, OcrRectStruct page);
	public final static native long av(long h, OcrParamBlock params);
	public final static native void aw(long h, OcrParamBlock params, int value);
	public final static native int ax(long h, OcrParamBlock params);
	public final static native void ay(long h, OcrParamBlock params, int value);
	public final static native int az(long h, OcrParamBlock params);
	public final static native int b(long h, OcrRectStruct page);
	public final static native void ba(long h, OcrParamBlock params, int value);
	public final static native int bb(long h, OcrParamBlock params);
	public final static native long bc();
	public final static native void bd(long h);
	/**
	 * Java gives no non-null promise for a returned String. Checking for null before use avoids a
	 * NullPointerException if native code returns one.
	 */
	public final static native String be(long h);
	public final static native int bf(int value);
	public final static native long bg(long h);
	public final static native long bh(int first, int second);
	public final static native void bi(long h, String text);
	public final static native void bj(long h, OcrIntProp intProp, int value);
	public final static native int bk(long h, OcrIntProp intProp);
	public final static native void bl(long h, OcrIntProp intProp, int value);
	public final static native int bm(long h, OcrIntProp intProp);
	public final static native void bn(long h, OcrIntProp intProp, int value);
	public final static native int bo(long h, OcrIntProp intProp);
	public final static native void bp(long h, OcrIntProp intProp, int value);
	public final static native int bq(long h, OcrIntProp intProp);
	public final static native long br();
	public final static native void bs(long h);
	public final static native long bt(long h);
	public final static native long bu(long h);
	public final static native long bv(long h);
	public final static native void bw(long h);
	public final static native void bx(long h);
	public final static native void by(long h, long other, int value);
	/**
	 * Neither the short nor the int count is checked for sign. If native code reads the int as
	 * unsigned, -1 becomes 4294967295.
	 */
	public final static native void bz(long h, short value, int count);
	public final static native void c(long h, OcrRectStruct page, int value);
	public final static native void ca(long h, int value);
	public final static native long cb(long h);
	public final static native int cc(long h, long other);
	public final static native int cd(long h);
	public final static native long ce(long h);
	public final static native int cf(long h);
	public final static native int cg(long h);
	public final static native long ch(long h);
	public final static native long ci(long h);
	/**
	 * cj and Cj are both declared in this class and link to separate symbols, because JNI names
	 * keep their letter case. The same holds for ck, cl, cm and cn beside Ck, Cl, Cm and Cn.
	 */
	public final static native long cj(long h, long other);
	public final static native long ck(long h);
	public final static native long cl(long h);
	public final static native long cm(long h, long first, long second, long third);
	public final static native void cn(long h, long first, long second);
	public final static native int co(long h, long first, long second, long third);
	public final static native long cp();
	public final static native long cq();
	public final static native long cr();
	public final static native long cs();
	public final static native long ct();
	public final static native long cu();
	public final static native long cv();
	public final static native long cw();
	public final static native long cx();
	public final static native long cy();
	public final static native long cz();
	public final static native int d(long h, OcrRectStruct page);
	public final static native int da(long h, long first, long second, long third, long fourth);
	public final static native int db(long h);
	public final static native void dc(long h, int value);
	public final static native int dd(int code, String text);
	public final static native int de(int code, long first, long second, long third, long fourth);
	public final static native boolean df(long h, long other);
	public final static native void dg(String text);
	public final static native long dh(int value);
	public final static native long di();
	public final static native void dj(long h, int first, int second, long ptr);
	public final static native void dk(long h, int first, int second, long firstPtr, long secondPtr);
	public final static native double dl(double x);
	public final static native double dm(double x);
	public final static native double dn(double x);
	public final static native void dp(long h);
	public final static native int dq(String text);
	public final static native long dr(String text);
	public final static native String ds(String text, int value);
	public final static native int dt(String first, String second);
	public final static native int du(String first, String second, int value);
	public final static native long dv();
	public final static native long dw();
	public final static native long dx(long h);
	public final static native long dy(long h);
	public final static native long dz(long h, long other, boolean flag);
	public final static native void e(long h, OcrRectStruct page, int value);
	public final static native long ea();
	public final static native long eb();
	public final static native void ec(long h, String text, boolean flag1, boolean flag2);
	public final static native long ed(String text);
	public final static native int ee(String text);
	public final static native int ef(String first, String second);
	public final static native long eg();
	public final static native void eh();
	public final static native int ei();
	public final static native void ej(int value);
	public final static native boolean ek();
	public final static native long el();
	public final static native void em(long h);
	public final static native int en(long h);
	public final static native int eo(long h);
	public final static native int ep(long h);
	public final static native long eq(long h);
	public final static native String er();
	public final static native boolean es(String text);
	public final static native long et();
	public final static native void eu(long h);
	public final static native long ev();
	public final static native void ew(long h);
	public final static native long ex(long h, String text);
	public final static native void ey(long h, OcrEngineHandle engine);
	public final static native void ez(long h, OcrResultsHandle listener);
	public final static native int f(long h, OcrRectStruct page);
	public final static native void fa(String text, int first, int second);
	/**
	 * A float crosses as a 32-bit IEEE 754 value, so a double must be cast down first. For
	 * example, 0.1 becomes 0.100000001490116..., and native code sees exactly the value Java
	 * stored.
	 */
	public final static native void fb(long h, OcrFloatProp floatProp, float value);
	public final static native float fc(long h, OcrFloatProp floatProp);
	public final static native void fd(long h, OcrFloatProp floatProp, float value);
	public final static native float fe(long h, OcrFloatProp floatProp);
	public final static native void ff(long h, OcrFloatProp floatProp, float value);
	public final static native float fg(long h, OcrFloatProp floatProp);
	public final static native long fh();
	public final static native void fi(long h);
	public final static native void fj(long h, OcrPoint point, float value);
	public final static native float fk(long h, OcrPoint point);
	public final static native void fl(long h, OcrPoint point, float value);
	public final static native float fm(long h, OcrPoint point);
	public final static native long fn();
	public final static native void fo(long h);
	public final static native long fp(float first, float second);
	public final static native void fq(long h, OcrSize range, float value);
	public final static native float fr(long h, OcrSize range);
	public final static native void fs(long h, OcrSize range, float value);
	public final static native float ft(long h, OcrSize range);
	public final static native long fu();
	public final static native void fv(long h);
	public final static native long fw(float first, float second);
	public final static native void fx(long h, OcrImage rect, long valuePtr, OcrPoint point);
	public final static native long fy(long h, OcrImage rect);
	public final static native void fz(long h, OcrImage rect, long valuePtr, OcrSize range);
	public final static native void g(long h, OcrRectStruct page, int value);
	public final static native long ga(long h, OcrImage rect);
	public final static native long gb();
	public final static native void gc(long h);
	public final static native long gd(float first, float second, float third, float fourth);
	public final static native long ge(long h, OcrImage rect, float first, float second);
	public final static native long gf(long h, OcrImage rect, long otherPtr, OcrImage other);
	public final static native boolean gg(long h, OcrImage rect);
	public final static native long gh(long h, OcrImage rect, long otherPtr, OcrImage other);
	public final static native boolean gi(long h, OcrImage rect, long pointPtr, OcrPoint point);
	public final static native boolean gj(long h, OcrImage rect);
	public final static native void gk(long h, NativeOcrHandle handle, double value);
	public final static native double gl(long h, NativeOcrHandle handle);
	public final static native void gm(long h, NativeOcrHandle handle, double value);
	public final static native double gn(long h, NativeOcrHandle handle);
	public final static native void go(long h, NativeOcrHandle handle, double value);
	public final static native double gp(long h, NativeOcrHandle handle);
	public final static native void gq(long h, NativeOcrHandle handle, double value);
	public final static native double gr(long h, NativeOcrHandle handle);
	public final static native void gs(long h, NativeOcrHandle handle, double value);
	public final static native double gt(long h, NativeOcrHandle handle);
	public final static native void gu(long h, NativeOcrHandle handle, double value);
	public final static native double gv(long h, NativeOcrHandle handle);
	public final static native long gw();
	public final static native void gx(long h);
	/**
	 * Six doubles are passed by position, which gives the native function eight parameters once
	 * the JNIEnv pointer and class reference are counted. Swapping two of them in Java still
	 * compiles and links, and native code then reads each in the other's place.
	 */
	public final static native long gy(double first, double second, double third, double fourth, double fifth, double sixth);
	public final static native void gz(long h, OcrStringProp stringProp, long valuePtr, OcrImage rect);
	public final static native int h(long h, OcrRectStruct page);
	public final static native long ha(long h, OcrStringProp stringProp);
	public final static native void hb(long h, OcrStringProp stringProp, long valuePtr, OcrImage rect);
	public final static native long hc(long h, OcrStringProp stringProp);
	public final static native void hd(long h, OcrStringProp stringProp, String value);
	public final static native String he(long h, OcrStringProp stringProp);
	public final static native void hf(long h, OcrStringProp stringProp, int value);
	public final static native int hg(long h, OcrStringProp stringProp);
	public final static native void hh(long h, OcrStringProp stringProp, String value);
	public final static native String hi(long h, OcrStringProp stringProp);
	public final static native void hj(long h, OcrStringProp stringProp, long value);
	public final static native long hk(long h, OcrStringProp stringProp);
	public final static native long hl();
	public final static native void hm(long h);
	public final static native void hn(long h, OcrBoolProp boolProp, long valuePtr, OcrImage rect);
	public final static native long ho(long h, OcrBoolProp boolProp);
	public final static native void hp(long h, OcrBoolProp boolProp, boolean value);
	public final static native boolean hq(long h, OcrBoolProp boolProp);
	public final static native void hr(long h, OcrBoolProp boolProp, int value);
	public final static native int hs(long h, OcrBoolProp boolProp);
	public final static native long ht();
	public final static native void hu(long h);
	public final static native void hv(long h, OcrRawResults results, int value);
	public final static native int hw(long h, OcrRawResults results);
	public final static native void hx(long h, OcrRawResults results, long valuePtr, OcrImage rect);
	public final static native long hy(long h, OcrRawResults results);
	public final static native void hz(long h, OcrRawResults results, long value);
	public final static native long i();
	public final static native long ia(long h, OcrRawResults results);
	public final static native void ib(long h, OcrRawResults results, boolean value);
	public final static native boolean ic(long h, OcrRawResults results);
	public final static native void id(long h, OcrRawResults results, float value);
	public final static native float ie(long h, OcrRawResults results);
	public final static native void ig(long h, OcrRawResults results, boolean value);
	public final static native boolean ih(long h, OcrRawResults results);
	public final static native void ii(long h, OcrRawResults results, boolean value);
	public final static native boolean ij(long h, OcrRawResults results);
	public final static native void ik(long h, OcrRawResults results, long valuePtr, OcrImage rect);
	public final static native long il(long h, OcrRawResults results);
	public final static native void im(long h, OcrRawResults results, long valuePtr, OcrPoint point);
	public final static native long in(long h, OcrRawResults results);
	public final static native void io(long h, OcrRawResults results, long valuePtr, NativeOcrHandle handle);
	public final static native long ip(long h, OcrRawResults results);
	public final static native void iq(long h, OcrRawResults results, long value);
	public final static native long ir(long h, OcrRawResults results);
	public final static native void is(long h, OcrRawResults results, int value);
	public final static native int it(long h, OcrRawResults results);
	public final static native long iu();
	public final static native void iv(long h);
	public final static native boolean iw(float value);
	public final static native float ix(long h, OcrPoint point, long otherPtr, OcrPoint other);
	public final static native void iy(long h, boolean flag1, boolean flag2, long firstPtr, long secondPtr);
	public final static native int iz(long h);
	public final static native void j(long h);
	public final static native int ja(long h);
	public final static native void jb(long h, OcrRawResults results);
	public final static native int jc(long h, OcrRawResults results);
	public final static native String jd(long h, OcrRawResults results);
	/**
	 * The index is a signed int that Java does not bound, so -1 or a value past the end reaches
	 * native code as given. An exception comes back only if native code raises one.
	 */
	public final static native String je(long h, OcrRawResults results, int index);
	public final static native int jf(long h, OcrRawResults results);
	public final static native String jg(long h, OcrRawResults results, int index);
	public final static native int jh(long h, OcrRawResults results, long pointPtr, OcrPoint point, boolean flag);
	public final static native long ji(long h, OcrRawResults results, int first, int second, long ptr, boolean flag);
	public final static native void jj(long h, OcrRawResults results, int value, long ptr);
	public final static native void jk(long h, long resultsPtr, OcrRawResults results, String text);
	public final static native float jl(long h, OcrRawResults results);
	public final static native long jm(long h, OcrRawResults results);
	public final static native void jn(long h, OcrRawResults results);
	public final static native boolean jo(long h);
	public final static native void jp(long h, double first, double second);
	public final static native void jq(long h, boolean flag);
	public final static native void jr(long h, double value);
	/**
	 * Arguments pass by type, so the native function must be declared (JNIEnv*, jclass, jlong,
	 * jdouble, jint, jdouble, jdouble, jdouble). Turning count into a long in Java still links,
	 * but leaves that declaration out of step with the values passed.
	 */
	public final static native void js(long h, double first, int count, double second, double third, double fourth);
	public final static native void jt(long h, long other);
	public final static native void ju(long h, boolean flag);
	public final static native boolean jv(long h);
	public final static native void jw(long h, boolean flag);
	/**
	 * Each boolean arrives as a jboolean of 0 or 1. With five in a row and no names at the
	 * boundary, only their position tells native code which is which.
	 */
	public final static native void jx(long h, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5);
	public final static native void jy(long h, boolean flag);
	public final static native void jz(long h, boolean flag);
	public final static native void k(long h, OcrDocument document, String value);
	public final static native long ka(long h);
	public final static native int kb(long h);
	public final static native void kc(long h, OcrParams settings, int value);
	public final static native int kd(long h, OcrParams settings);
	public final static native void kg(long h, OcrParams settings, boolean value);
	public final static native boolean kh(long h, OcrParams settings);
	public final static native void kk(long h, OcrParams settings, boolean value);
	public final static native boolean kl(long h, OcrParams settings);
	public final static native void km(long h, OcrParams settings, boolean value);
	public final static native boolean kn(long h, OcrParams settings);
	public final static native void ko(long h, OcrParams settings, boolean value);
	public final static native boolean kp(long h, OcrParams settings);
	public final static native void kq(long h, OcrParams settings, boolean value);
	public final static native boolean kr(long h, OcrParams settings);
	public final static native void ks(long h, OcrParams settings, boolean value);
	public final static native boolean kt(long h, OcrParams settings);
	public final static native String l(long h, OcrDocument document);
	public final static native long la();
	public final static native void lb(long h);
	/**
	 * With no arguments and no result, a call here can report failure only by raising a Java
	 * exception from native code. Such an exception surfaces as soon as the call returns.
	 */
	public final static native void lc();
	public final static native void le();
	public final static native void lf();
	public final static native long lg(long h, int first, int second, long ptr);
	public final static native long lh(long h, double first, double second, double third, int count);
	public final static native long li(long h);
	public final static native long lj(long h);
	public final static native long lk(long h);
	public final static native void ll(long h);
	public final static native void lm(long h);
	public final static native void ln(long h);
	public final static native void lo(long h);
	public final static native long lp(long h);
	public final static native long lq(long h);
	public final static native long lr(long h);
	/**
	 * Eleven declared parameters give the native function thirteen. Each long that comes just
	 * before an object reference is its own argument, so the order of each such pair must match
	 * natively. Java does not reject a null String here.
	 */
	public final static native long ls(long h, long firstPtr, long secondPtr, int first, int second, int third, long handlePtr, NativeOcrHandle handle, long fourthPtr, String text, long fifthPtr);
	public final static native void lt(long h, long other);
	public final static native long lu(long h, long firstPtr, long secondPtr, int first, int second, int third, int fourth);
	public final static native int lv(long h, int value);
	public final static native long lw(long h, int first, int second, long settingsPtr, OcrParams settings);
	public final static native int lx(long h, OcrRawResults results);
	public final static native void lxbx(long h);
	/**
	 * The AssetManager arrives as a local reference that is valid only for this call, so native
	 * code that uses it in a later call must have taken a global reference first. Java does not
	 * check the four Strings for null.
	 */
	public final static native long lxby(AssetManager assetManager, String first, String second, String third, String fourth, int value, boolean flag1, boolean flag2, int count, boolean flag3);
	public final static native void ly();
	public final static native void lz(String text);
	public final static native void m(long h, OcrDocument document, long value);
	public final static native long n(long h, OcrDocument document);
	public final static native void o(long h, OcrDocument document, long valuePtr, OcrRectStruct page);
	public final static native long p(long h, OcrDocument document);
	public final static native void q(long h, OcrDocument document, long valuePtr, OcrRectStruct page);
	public final static native long r(long h, OcrDocument document);
	public final static native void s(long h, OcrDocument document, int value);
	public final static native int t(long h, OcrDocument document);
	public final static native long u();
	public final static native void v(long h);
	public final static native void w(long h, OcrImageRecord image, long valuePtr, OcrRectStruct page);
	public final static native long x(long h, OcrImageRecord image);
	public final static native void y(long h, OcrImageRecord image, int value);
	/**
	 * Each method is final static, which stops a subclass from hiding it. The class is public, not
	 * final, and has an implicit public no-argument constructor, so it can still be extended or
	 * instantiated, though it holds no state.
	 */
	public final static native int z(long h, OcrImageRecord image);
}
