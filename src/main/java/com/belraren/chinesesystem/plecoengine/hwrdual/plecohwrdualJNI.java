/*
 * Declares native entry points and nothing else: the class has no fields and no Java method
 * bodies, so each call hands its primitives, Strings, arrays and object references straight to
 * native code and returns what that code produces. Many methods take a long first argument, and
 * several argument-free methods return a long. Java carries such a value as a plain 64-bit number,
 * gives it no meaning and frees nothing when it is dropped. Nothing is synchronized, and the Java
 * side checks neither argument values nor call order before a call crosses over.
 */
package com.belraren.chinesesystem.plecoengine.hwrdual;

import unnamed.HwrImage;
import unnamed.HwrHandle;
import unnamed.HwrResult;
import unnamed.HwrConfig;

/**
 * Every method here is static native with no Java body, so a library defining the matching symbols
 * has to be loaded before the first call. Otherwise the call throws UnsatisfiedLinkError. Under
 * JNI's default lookup the symbol is built from the package, class and method names. For example,
 * a binds to Java_com_belraren_chinesesystem_plecoengine_hwrdual_plecohwrdualJNI_a. Renaming a method
 * or the class, or moving the package, breaks that link at run time, not at compile time.
 */
public class plecohwrdualJNI {

    /**
     * No name is declared twice, so each symbol leaves out the parameter signature. Changing a
     * parameter's type or order in Java therefore still links, while native code goes on reading
     * the old layout. Adding a second method named a would switch both to the long form, whose
     * name for this one ends in a__JLunnamed_HwrImage_2S. A short is signed 16-bit, so a caller
     * holding 40000 must cast it, and (short) 40000 arrives as -25536.
     */
    public final static native void a(long h, HwrImage image, short value);

    public final static native int aa(long h, HwrResult result);

    public final static native void ab(long h, HwrResult result, int value);

    public final static native int ac(long h, HwrResult result);

    /**
     * With no parameters the native function still receives two arguments, the JNIEnv pointer and
     * the class reference. The returned long is an ordinary Java value, and the garbage collector
     * does nothing when it is discarded.
     */
    public final static native long ad();

    public final static native void ae(long h);

    public final static native long af(long h);

    public final static native long ag(long h);

    public final static native long ah(long h);

    public final static native void ai(long h);

    public final static native void aj(long h);

    public final static native void ak(long h, long other, int value);

    public final static native void al(long h, short value, int count);

    public final static native void am(long h, int value);

    public final static native long an(long h);

    public final static native int ao(long h, long other);

    /**
     * System.loadLibrary ties a library to the class loader of its caller, and one library can be
     * open in only one loader at a time. This class links only if its own loader is the one that
     * loaded the library.
     */
    public final static native int ap(long h);

    public final static native long aq(long h);

    public final static native int ar(long h);

    public final static native int as(long h);

    public final static native long at(long h);

    public final static native long au(long h);

    public final static native long av(long h, long other);

    public final static native long aw(long h);

    public final static native long ax(long h);

    public final static native long ay(long h, long first, long second, long third);

    public final static native void az(long h, long first, long second);

    public final static native short b(long h, HwrImage image);

    public final static native int ba(long h, long first, long second, long third);

    public final static native long bb();

    public final static native long bc();

    public final static native long bd();

    public final static native long be();

    public final static native long bf();

    public final static native long bg();

    public final static native long bh();

    public final static native long bi();

    public final static native long bj();

    public final static native long bk();

    public final static native long bl();

    public final static native int bm(long h, long first, long second, long third, long fourth);

    public final static native int bn(long h);

    public final static native void bo(long h, int value);

    /**
     * The String reaches native code as a jstring, and Java does not reject a null String. Read
     * through the modified UTF-8 functions, U+0000 becomes the bytes C0 80, and a character above
     * U+FFFF becomes two three-byte surrogate sequences, six bytes instead of four.
     */
    public final static native int bp(int code, String text);

    public final static native int bq(int code, long first, long second, long third, long fourth);

    public final static native boolean br(long h, long other);

    public final static native void bs(String text);

    public final static native long bt(int value);

    public final static native long bu();

    public final static native void bv(long h, int first, int second, long ptr);

    public final static native void bw(long h, int first, int second, long firstPtr, long secondPtr);

    /**
     * Doubles cross as unchanged IEEE 754 64-bit values, so NaN, the infinities and -0.0 all reach
     * native code as given.
     */
    public final static native double bx(double x);

    public final static native double by(double x);

    public final static native double bz(double x);

    public final static native void c(long h, HwrImage image, short value);

    public final static native void ca(long h);

    public final static native int cb(String text);

    public final static native long cc(String text);

    public final static native String cd(String text, int value);

    public final static native int ce(String first, String second);

    public final static native int cf(String first, String second, int value);

    public final static native long cg();

    public final static native long ch();

    public final static native long ci(long h);

    public final static native long cj(long h);

    public final static native long ck(long h, long other, boolean flag);

    public final static native long cl();

    public final static native long cm();

    public final static native void cn(long h, String text, boolean flag1, boolean flag2);

    public final static native long co(String text);

    public final static native int cp(String text);

    public final static native int cq(String first, String second);

    public final static native long cr();

    public final static native void cs();

    public final static native int ct();

    public final static native void cu(int value);

    public final static native boolean cv();

    public final static native long cw();

    public final static native void cx(long h);

    public final static native int cy(long h);

    public final static native int cz(long h);

    public final static native short d(long h, HwrImage image);

    public final static native int da(long h);

    public final static native long db(long h);

    public final static native String dc();

    public final static native boolean dd(String text);

    public final static native long de();

    public final static native void df(long h);

    public final static native long dg(long h, String text);

    /**
     * Java passes the short[] without checking it for null or length. Native code may raise any
     * Java exception here, checked or not, even though no throws clause is declared; it appears in
     * the caller once the native function returns.
     */
    public final static native String dh(long h, HwrHandle hwrHandle, short[] data, long value);

    public final static native String di(long h, HwrHandle hwrHandle);

    public final static native void dj(long h, HwrHandle hwrHandle);

    public final static native long e();

    public final static native void f(long h);

    public final static native void g(long h, HwrConfig config, int value);

    public final static native int h(long h, HwrConfig config);

    public final static native void i(long h, HwrConfig config, long value);

    public final static native long j(long h, HwrConfig config);

    public final static native void k(long h, HwrConfig config, long value);

    public final static native long l(long h, HwrConfig config);

    public final static native void m(long h, HwrConfig config, long value);

    public final static native long n(long h, HwrConfig config);

    public final static native long o();

    public final static native void p(long h);

    /**
     * Arguments arrive in declared order after the JNIEnv pointer and class reference, so the
     * native function takes seven parameters. Any edit to this list needs the same edit natively.
     */
    public final static native int q(long h, HwrImage image, long configPtr, HwrConfig config, long value);

    public final static native int r(int value);

    public final static native long s(long h);

    public final static native long t(int first, int second);

    public final static native void u(long h, String text);

    public final static native void v(long h, HwrResult result, int value);

    public final static native int w(long h, HwrResult result);

    public final static native void x(long h, HwrResult result, int value);

    public final static native int y(long h, HwrResult result);

    /**
     * Each object argument is a local reference that keeps its object reachable only until the
     * call returns. Native code that stores it for a later call needs a global reference, or it
     * holds a reference that is no longer valid.
     */
    public final static native void z(long h, HwrResult result, int value);
}
