/*
 * Declares Java entry points into native code. Every member is a public static native method, so
 * each call hands its arguments to native code and returns whatever that code gives back. Most
 * methods take a long named nativeResource first, a bare 64-bit value that Java passes on without
 * any check. Many also take an imported record type, which stays reachable until the call returns.
 * For each record type, the methods mostly alternate between one that takes a value and one that
 * returns a value of the same type. Declarations are sorted by name, so a method's place in the
 * file says nothing about which group it belongs to.
 */
package com.belraren.chinesesystem.plecoengine;

import unnamed.CardRecord;
import unnamed.CodeList;
import unnamed.CountPair;
import unnamed.CountRecord;
import unnamed.DisplayFlags;
import unnamed.EngineRecord;
import unnamed.EntryLinks;
import unnamed.DefinitionInfo;
import unnamed.NativeResource;
import unnamed.ExportOptions;
import unnamed.ImportOptions;
import unnamed.IndexPair;
import unnamed.IntCounters;
import unnamed.IntList;
import unnamed.IntQuad;
import unnamed.IntReadings;
import unnamed.IntSequence;
import unnamed.CommandLayout;
import unnamed.ItemArray;
import unnamed.ItemRecord;
import unnamed.NativeObject;
import unnamed.LabeledRecord;
import unnamed.DictHandle;
import unnamed.LongQuad;
import unnamed.LongQuintet;
import unnamed.MemberGroup;
import unnamed.MemberRecord;
import unnamed.NumericSeries;
import unnamed.OptionFlags;
import unnamed.NativeHandle5;
import unnamed.Quad;
import unnamed.NativeHandle;
import unnamed.RangeInfo;
import unnamed.ResultPair;
import unnamed.NativeHandleHolder;
import unnamed.Segment;
import unnamed.SettingsBlock;
import unnamed.NativeHandle6;
import unnamed.NativeHandle4;
import unnamed.NativeHandle2;
import unnamed.TextRecord;
import unnamed.TextRecordSlot;
import unnamed.Vector2;

/**
 * The class has no fields and declares no constructor, so Java supplies a public no-argument one
 * that yields an empty instance; callers go through the class name instead. Each method is final
 * as well as static, so a subclass cannot hide it with a static method of the same signature. When
 * JNI binds by symbol, Aa resolves to
 * Java_com_belraren_chinesesystem_plecoengine_plecoengineJNI_Aa. A change to the package, this
 * class name or a method name must therefore be matched on the native side. Otherwise the first
 * call fails with UnsatisfiedLinkError.
 */
public class plecoengineJNI {

    /**
     * The Object parameter accepts any reference, so the compiler cannot check what a caller
     * passes there, and a wrong class goes straight to native code. The String arrives as a Java
     * string reference, and any conversion to bytes is done on that side.
     */
    public final static native int Aa(long nativeResource, String arg1, Object arg2);

    /**
     * The three longs after the handle share one type, so the compiler accepts them in any order.
     * Each call must keep the order native code expects, because nothing in Java flags a swap.
     */
    public final static native int Aaa(long nativeResource, long arg1, long arg2, Object arg3);

    /**
     * With nine parameters, four longs followed by four Strings, this is the longest list in the
     * class. Within each group two swapped arguments still compile, so check the order against the
     * native side when editing a call.
     */
    public final static native String Aaaa(long nativeResource, long arg1, long arg2, long arg3, long arg4, String arg5, String arg6, String arg7, String arg8);

    public final static native String Ab(long nativeResource, Object arg1);

    /**
     * Ac's two trailing Strings have the same type, so swapping them in a call compiles. The
     * Object before them is unchecked, as in Aa.
     */
    public final static native String Ac(long nativeResource, Object arg1, String arg2, String arg3);

    /**
     * A String[] result gives Java a new array whose length is the only count it receives. Reading
     * past that length fails in Java with ArrayIndexOutOfBoundsException, not in native code.
     */
    public final static native String[] Ae(long nativeResource, boolean arg1);

    /**
     * Af takes no handle, only an Object. Java bytes are signed, so a byte holding 0xFF reads as
     * -1; b & 0xFF recovers the value from 0 to 255, for example -1 & 0xFF gives 255.
     */
    public final static native byte[] Af(Object arg0);

    /**
     * Afjlp is the only five-letter name here. It takes no handle, and Java holds the long it
     * returns as a plain number, with nothing tying that number to any record type.
     */
    public final static native long Afjlp(Object arg0, String arg1);

    /**
     * A float keeps 24 significant bits, so whole numbers above 16777216 may round when stored in
     * one; for example, (float) 16777217 gives 16777216.
     */
    public final static native float[] Ag(long nativeResource, int arg1, int arg2);

    /**
     * A Java float[][] is an array of separate row arrays, so the type allows rows of different
     * lengths or a null row. Read each row's own length instead of assuming every row matches the
     * first.
     */
    public final static native float[][] Aga(long nativeResource, long arg1, long arg2, long arg3, int arg4);

    /**
     * Ah and Aha take the same two arguments and both return long[], so a call to the wrong one
     * compiles and runs with no sign on the Java side. Each element is a signed 64-bit value, so a
     * number with its top bit set shows as negative.
     */
    public final static native long[] Ah(long nativeResource, long arg1);

    public final static native long[] Aha(long nativeResource, long arg1);

    /**
     * Ai, Aj, Az and Aza share one signature: three longs in and an int[] out. Only the name tells
     * them apart, so an edit that picks the wrong one is not caught by the compiler.
     */
    public final static native int[] Ai(long nativeResource, long arg1, long arg2);

    public final static native int[] Aj(long nativeResource, long arg1, long arg2);

    public final static native String[] Ak(long nativeResource, long arg1, long arg2, int arg3);

    /**
     * Al takes a long and then an int. An int argument widens to long silently, but a long in the
     * int slot needs an explicit cast.
     */
    public final static native String[] Al(long nativeResource, long arg1, int arg2);

    public final static native String Am(long nativeResource, int arg1, int arg2, int arg3);

    /**
     * An takes only a String and no handle. The long it returns is a plain Java number that no
     * type in this class guards.
     */
    public final static native long An(String arg0);

    public final static native String Ao(long nativeResource);

    public final static native String Ap(long nativeResource, int arg1);

    public final static native String Aq(long nativeResource, int arg1);

    public final static native String Ar(long nativeResource, int arg1, int arg2);

    /**
     * As returns long[] from two int arguments. Each int slot limits its value to the range
     * -2147483648 to 2147483647.
     */
    public final static native long[] As(long nativeResource, int arg1, int arg2);

    /**
     * JNI passes a Java boolean as an unsigned 8-bit jboolean, 1 for true and 0 for false. At
     * returns its result the same way, and Java sees only true or false.
     */
    public final static native boolean At(long nativeResource, int arg1);

    public final static native String Au(long nativeResource, int arg1);

    public final static native int[] Av(long nativeResource, int arg1);

    /**
     * The int[] is a reference to the caller's own array, so native code can both read it and
     * write into it, and any element written is visible in that array once Ax returns. Its length
     * is fixed by the caller, because Java arrays cannot grow.
     */
    public final static native int Ax(long nativeResource, int arg1, int[] arg2);

    /**
     * Ay, Bo, Bp and Bq share one signature, three longs in and a String out, so the method name
     * is the only thing separating them at a call site.
     */
    public final static native String Ay(long nativeResource, long arg1, long arg2);

    public final static native int[] Az(long nativeResource, long arg1, long arg2);

    public final static native int[] Aza(long nativeResource, long arg1, long arg2);

    /**
     * Azb takes only the handle and returns long[]. The array's length is the only count of values
     * that Java receives.
     */
    public final static native long[] Azb(long nativeResource);

    public final static native String[] Azc(long nativeResource, long arg1, int arg2, int arg3, long arg4);

    /**
     * Azd and Azf have identical parameter lists, two ints and a boolean after the handle, so only
     * the name separates them. Aze, between them, takes one more boolean.
     */
    public final static native String Azd(long nativeResource, int arg1, int arg2, boolean arg3);

    public final static native String Aze(long nativeResource, int arg1, int arg2, boolean arg3, boolean arg4);

    public final static native String Azf(long nativeResource, int arg1, int arg2, boolean arg3);

    /**
     * Ba is the only method that returns short[]. Java shorts are signed, so a 16-bit pattern with
     * its top bit set reads as negative; s & 0xFFFF restores the unsigned value, for example -1 &
     * 0xFFFF gives 65535.
     */
    public final static native short[] Ba(long nativeResource, boolean arg1);

    public final static native int[] Baa(long nativeResource);

    public final static native int[] Bab(long nativeResource, int arg1);

    public final static native String[] Bac(long nativeResource);

    public final static native String Bad(long nativeResource, int arg1);

    public final static native String Bae(long nativeResource, int arg1, int arg2);

    public final static native String Baf(long nativeResource, boolean arg1);

    /**
     * Bag, Bah, Bf, Bg, Bh and Db all take the handle and one int and return String[]. Their names
     * are the only difference between them.
     */
    public final static native String[] Bag(long nativeResource, int arg1);

    public final static native String[] Bah(long nativeResource, int arg1);

    public final static native int Bai(long nativeResource, long[] arg1);

    public final static native int Baj(long nativeResource, Object arg1, String arg2, int arg3);

    public final static native String Bak(long nativeResource, String arg1, String arg2, boolean arg3);

    public final static native String Bal(long nativeResource, int arg1, boolean arg2);

    /**
     * Bam's elements come back typed as Object, so the caller must cast each one. A wrong cast
     * throws ClassCastException at that cast, after Bam has already returned.
     */
    public final static native Object[] Bam(long nativeResource, long arg1);

    public final static native String Ban(long nativeResource);

    public final static native String[] Bao(long nativeResource, boolean arg1);

    /**
     * Bap is the only method taking a char. A Java char is a single UTF-16 code unit from 0 to
     * 65535, so a character beyond U+FFFF cannot fit in this one parameter. For example, U+20000
     * needs the surrogate pair 0xD840 0xDC00.
     */
    public final static native String Bap(long nativeResource, int arg1, char arg2);

    public final static native String Baq(long nativeResource, String arg1, boolean arg2, long arg3);

    /**
     * Bar, Bv and Bw each take one String and return a String, with no handle, so the compiler
     * treats the three as interchangeable.
     */
    public final static native String Bar(String arg0);

    public final static native String Bas(long nativeResource, long arg1, long arg2, int arg3, boolean arg4);

    /**
     * Bb and Bc share one signature: a long and a String after the handle, with an int[] result.
     */
    public final static native int[] Bb(long nativeResource, long arg1, String arg2);

    public final static native int[] Bc(long nativeResource, long arg1, String arg2);

    /**
     * Bd, Bqa, Bqb, fn and ss all take the handle and one long and return a String, so only their
     * names keep them apart.
     */
    public final static native String Bd(long nativeResource, long arg1);

    public final static native String[] Be(long nativeResource, long arg1);

    public final static native String[] Bea(long nativeResource, String arg1, long arg2);

    public final static native String[] Bf(long nativeResource, int arg1);

    public final static native String[] Bg(long nativeResource, int arg1);

    public final static native String[] Bh(long nativeResource, int arg1);

    public final static native String[] Bi(long nativeResource, long arg1, int arg2, boolean arg3, boolean arg4);

    /**
     * Bk, Bl and Bm all start with an Object, an int and a boolean after the handle. Bl then adds
     * two ints and Bm a second boolean. The Object slot is unchecked, as in Aa.
     */
    public final static native int Bk(long nativeResource, Object arg1, int arg2, boolean arg3);

    public final static native int Bl(long nativeResource, Object arg1, int arg2, boolean arg3, int arg4, int arg5);

    public final static native int Bm(long nativeResource, Object arg1, int arg2, boolean arg3, boolean arg4);

    public final static native int[] Bn(long nativeResource, boolean arg1);

    public final static native String Bo(long nativeResource, long arg1, long arg2);

    public final static native String Bp(long nativeResource, long arg1, long arg2);

    public final static native String Bq(long nativeResource, long arg1, long arg2);

    public final static native String Bqa(long nativeResource, long arg1);

    public final static native String Bqb(long nativeResource, long arg1);

    /**
     * Br and Bs share the same two booleans after the handle. A call with (true, false) and one
     * with (false, true) look alike at a glance, and both compile.
     */
    public final static native String Br(long nativeResource, boolean arg1, boolean arg2);

    public final static native String Bra(long nativeResource);

    public final static native String Bs(long nativeResource, boolean arg1, boolean arg2);

    public final static native String Bsa(long nativeResource);

    public final static native String Bt(long nativeResource, boolean arg1);

    public final static native String Bu(long nativeResource, boolean arg1);

    public final static native String Bua(long nativeResource, boolean arg1);

    public final static native String Bv(String arg0);

    public final static native String Bw(String arg0);

    public final static native String Bx(String arg0, boolean arg1);

    public final static native String By(long nativeResource, int arg1);

    /**
     * Bz takes a single int and no handle, so it can be called without any value from an earlier
     * call. Its argument is limited to 32 bits.
     */
    public final static native String Bz(int arg0);

    /**
     * Cb returns nothing, so the call itself reports no value. Any outcome reaches Java only
     * through an exception, through the array passed in, or through later calls.
     */
    public final static native void Cb(long nativeResource, int[] arg1);

    /**
     * Each element of a boolean[] reaches native code as a jboolean: 1 for true and 0 for false.
     */
    public final static native void Cc(long nativeResource, boolean[] arg1);

    /**
     * Cd returns a byte[] from the handle alone. Ce takes a byte[] with no handle and returns a
     * long, the opposite shape. Bytes are signed in Java on both paths, so mask with & 0xFF when
     * treating one as a value from 0 to 255.
     */
    public final static native byte[] Cd(long nativeResource);

    public final static native long Ce(byte[] arg0);

    public final static native String Cf(long nativeResource);

    public final static native String Cg(long nativeResource, boolean arg1);

    public final static native String Ch(long nativeResource);

    public final static native String Ci(long nativeResource, int arg1, int arg2);

    /**
     * Cj shares its full signature with afg: a String and three longs after the handle, with an
     * int result.
     */
    public final static native int Cj(long nativeResource, String arg1, long arg2, long arg3, long arg4);

    public final static native long Ck(long nativeResource, String arg1);

    public final static native int Cl(long nativeResource, String arg1, long arg2);

    /**
     * Cm takes a String[]. Java lets such an array hold null elements and checks nothing about its
     * contents before the call.
     */
    public final static native String Cm(long nativeResource, String[] arg1);

    public final static native long Cn(long nativeResource, String arg1);

    /**
     * Java arrays are covariant, so a String[] can be passed here as Object[]. If native code then
     * stores an element of an unrelated class into that array, JNI raises ArrayStoreException for
     * the store.
     */
    public final static native String Co(long nativeResource, long arg1, long arg2, Object[] arg3, long arg4);

    public final static native Object[] Cp(long nativeResource, String arg1);

    public final static native int[] Da(long nativeResource, int arg1);

    public final static native String Daa(long nativeResource);

    public final static native int Dab(long nativeResource);

    public final static native int Dac(long nativeResource, Object arg1, int arg2);

    public final static native int Daca(long nativeResource, int arg1, boolean arg2, Object arg3, int arg4);

    public final static native String Dad(long nativeResource);

    public final static native String Dae(long nativeResource, int arg1);

    public final static native String Daf(long nativeResource, boolean arg1);

    public final static native String Dag(long nativeResource, int arg1);

    public final static native String Dah(long nativeResource);

    public final static native String Dai(long nativeResource, int arg1);

    public final static native String Daj(long nativeResource, int arg1);

    public final static native int Dak(long nativeResource);

    public final static native int[] Dal(long nativeResource);

    public final static native void Dam(long nativeResource);

    /**
     * Dan returns a byte[] from two ints. Java reads each byte as signed, from -128 to 127.
     */
    public final static native byte[] Dan(long nativeResource, int arg1, int arg2);

    public final static native int[] Dao(long nativeResource, int arg1);

    public final static native int[] Dap(long nativeResource, long arg1, int arg2, int arg3);

    public final static native int[] Daq(long nativeResource, int arg1);

    public final static native String[] Db(long nativeResource, int arg1);

    public final static native String Dc(long nativeResource, int arg1);

    public final static native int[] Dd(long nativeResource, int arg1, int arg2);

    public final static native String De(long nativeResource, int arg1);

    public final static native int Df(long nativeResource, int arg1, int arg2);

    public final static native int Dg(long nativeResource, int arg1, int arg2);

    public final static native int[] Dh(long nativeResource);

    /**
     * Di and Dm share one signature: an int, a long, an Object and an int[] after the handle. The
     * int[] is the caller's own array, so native code can write into it as well as return the int.
     */
    public final static native int Di(long nativeResource, int arg1, long arg2, Object arg3, int[] arg4);

    /**
     * Dj and Dk take no handle. Dj takes an int[] and returns a String, while Dk takes a String
     * and returns an int[], and both take a boolean and an int in the same trailing positions.
     */
    public final static native String Dj(int[] arg0, boolean arg1, int arg2);

    public final static native int[] Dk(String arg0, boolean arg1, int arg2);

    public final static native String Dl(long nativeResource, int arg1, int arg2);

    public final static native int Dm(long nativeResource, int arg1, long arg2, Object arg3, int[] arg4);

    public final static native int[] Do(long nativeResource, int arg1);

    public final static native long[] Dp(long nativeResource);

    public final static native String Dq(long nativeResource, int arg1);

    public final static native String Dr(long nativeResource, int arg1);

    /**
     * Ds takes a long[] and no handle and returns a single long.
     */
    public final static native long Ds(long[] arg0);

    public final static native String Dt(long nativeResource, int arg1, int arg2, int arg3);

    /**
     * Du takes an int[] after two ints and returns String[]. Native code can read and write the
     * caller's array.
     */
    public final static native String[] Du(long nativeResource, int arg1, int arg2, int[] arg3);

    public final static native int[] Dv(long nativeResource, int arg1);

    public final static native int[] Dva(long nativeResource, int[] arg1);

    public final static native String Dw(long nativeResource, int arg1);

    /**
     * Dx takes a single Object and no handle. The compiler accepts any reference there, and the
     * long result is a plain number.
     */
    public final static native long Dx(Object arg0);

    public final static native int[] Dy(long nativeResource, int arg1);

    public final static native int Dz(long nativeResource, int arg1, int[] arg2);

    public final static native long Ea(long nativeResource, int arg1, long arg2);

    public final static native long Eaa(long nativeResource, String arg1);

    /**
     * Eb passes four ints after an Object and returns nothing. Four adjacent ints are easy to
     * misorder, and every order compiles.
     */
    public final static native void Eb(long nativeResource, Object arg1, int arg2, int arg3, int arg4, int arg5);

    public final static native int[] Ec(long nativeResource, int arg1);

    public final static native String Ed(long nativeResource, int arg1, int arg2);

    /**
     * Ee takes one int and no handle and returns int[].
     */
    public final static native int[] Ee(int arg0);

    /**
     * Every single-letter method, a through z, takes an EngineRecord directly after the handle,
     * and so do ac, ah and am. Sorted order scatters these methods across the file, each among
     * unrelated three-letter runs.
     */
    public final static native void a(long nativeResource, EngineRecord engineRecord, long arg2);

    /**
     * aa takes no arguments and returns a long, so it can be called before any handle exists.
     * Nothing in this class keeps or frees the value it returns.
     */
    public final static native long aa();

    /**
     * From aaa to aar, each method takes a SettingsBlock after the handle. The values carried are
     * booleans, a long at aai and aaj, an int[] at aak and aal, a long with a NumericSeries at aao
     * and aap, and a double at aaq and aar. More SettingsBlock methods sit from ww to yz.
     */
    public final static native void aaa(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean aab(long nativeResource, SettingsBlock settingsBlock);

    public final static native void aac(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean aad(long nativeResource, SettingsBlock settingsBlock);

    public final static native void aae(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean aaf(long nativeResource, SettingsBlock settingsBlock);

    public final static native void aag(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean aah(long nativeResource, SettingsBlock settingsBlock);

    public final static native void aai(long nativeResource, SettingsBlock settingsBlock, long arg2);

    public final static native long aaj(long nativeResource, SettingsBlock settingsBlock);

    /**
     * aak takes an int[] and aal returns one. Java arrays have a fixed length, so the length the
     * caller chooses is the length native code sees.
     */
    public final static native void aak(long nativeResource, SettingsBlock settingsBlock, int[] arg2);

    public final static native int[] aal(long nativeResource, SettingsBlock settingsBlock);

    public final static native void aam(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean aan(long nativeResource, SettingsBlock settingsBlock);

    /**
     * aao is the only method in this run that also takes a NumericSeries. Both Java objects are
     * held as local references until the call returns, so neither can be collected while native
     * code runs.
     */
    public final static native void aao(long nativeResource, SettingsBlock settingsBlock, long arg2, NumericSeries numericSeries);

    public final static native long aap(long nativeResource, SettingsBlock settingsBlock);

    /**
     * A double is 64-bit IEEE 754, so NaN and the infinities pass through like any other value.
     * NaN is never equal to itself, so test a value read back with Double.isNaN, not ==.
     */
    public final static native void aaq(long nativeResource, SettingsBlock settingsBlock, double arg2);

    public final static native double aar(long nativeResource, SettingsBlock settingsBlock);

    public final static native long aas();

    public final static native void aat(long nativeResource);

    /**
     * From aau to abz, methods take only the handle, sometimes with a boolean (aav adds an int and
     * a long), and name no record type. The Java types therefore tie none of them to a particular
     * record.
     */
    public final static native boolean aau(long nativeResource);

    public final static native boolean aav(long nativeResource, int arg1, long arg2);

    public final static native boolean aaw(long nativeResource);

    public final static native boolean aax(long nativeResource);

    public final static native boolean aay(long nativeResource);

    public final static native void aaz(long nativeResource, boolean arg1);

    public final static native void ab(long nativeResource);

    public final static native boolean aba(long nativeResource);

    public final static native void abb(long nativeResource, boolean arg1);

    public final static native boolean abc(long nativeResource);

    public final static native boolean abd(long nativeResource);

    public final static native boolean abe(long nativeResource);

    public final static native void abf(long nativeResource, boolean arg1);

    public final static native boolean abg(long nativeResource);

    public final static native boolean abh(long nativeResource);

    public final static native void abi(long nativeResource, boolean arg1);

    public final static native boolean abj(long nativeResource);

    public final static native boolean abk(long nativeResource);

    public final static native void abl(long nativeResource, boolean arg1);

    public final static native void abm(long nativeResource, boolean arg1);

    public final static native void abn(long nativeResource, boolean arg1);

    public final static native boolean abo(long nativeResource);

    public final static native boolean abp(long nativeResource);

    public final static native void abq(long nativeResource, boolean arg1);

    public final static native void abr(long nativeResource, boolean arg1);

    public final static native void abs(long nativeResource, boolean arg1);

    public final static native boolean abt(long nativeResource);

    public final static native void abu(long nativeResource, boolean arg1);

    public final static native void abv(long nativeResource, boolean arg1);

    public final static native boolean abw(long nativeResource);

    public final static native boolean abx(long nativeResource);

    public final static native boolean aby(long nativeResource);

    public final static native boolean abz(long nativeResource);

    public final static native long ac(long nativeResource, EngineRecord engineRecord);

    public final static native boolean aca(long nativeResource);

    public final static native boolean acb(long nativeResource);

    public final static native boolean acc(long nativeResource);

    public final static native void acd(long nativeResource, long arg1);

    public final static native void ace(long nativeResource);

    public final static native int acf(long nativeResource, long arg1, boolean arg2);

    public final static native int acg(long nativeResource);

    /**
     * From here to ade, every method takes a NativeResource beside the handle, and boolean, long
     * and int values sit in adjacent pairs of the same type.
     */
    public final static native void ach(long nativeResource, NativeResource filterOptions, boolean arg2);

    /**
     * The methods from ach to ade follow one pattern: a method either takes a value beside the
     * NativeResource and returns nothing, or takes only the NativeResource and returns a value.
     * Booleans run from ach to acw, longs from acx to ada, and ints from adb to ade.
     */
    public final static native boolean aci(long nativeResource, NativeResource filterOptions);

    public final static native void acj(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean ack(long nativeResource, NativeResource filterOptions);

    public final static native void acl(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean acm(long nativeResource, NativeResource filterOptions);

    public final static native void acn(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean aco(long nativeResource, NativeResource filterOptions);

    public final static native void acp(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean acq(long nativeResource, NativeResource filterOptions);

    public final static native void acr(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean acs(long nativeResource, NativeResource filterOptions);

    public final static native void act(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean acu(long nativeResource, NativeResource filterOptions);

    public final static native void acv(long nativeResource, NativeResource filterOptions, boolean arg2);

    public final static native boolean acw(long nativeResource, NativeResource filterOptions);

    public final static native void acx(long nativeResource, NativeResource filterOptions, long arg2);

    public final static native long acy(long nativeResource, NativeResource filterOptions);

    /**
     * acz takes a long. The next method taking a NativeResource is ada, which returns a long,
     * because ad sorts between them.
     */
    public final static native void acz(long nativeResource, NativeResource filterOptions, long arg2);

    /**
     * ad takes only the handle and no NativeResource. Sorted order alone places it between acz and
     * ada.
     */
    public final static native void ad(long nativeResource);

    public final static native long ada(long nativeResource, NativeResource filterOptions);

    public final static native void adb(long nativeResource, NativeResource filterOptions, int arg2);

    public final static native int adc(long nativeResource, NativeResource filterOptions);

    public final static native void add(long nativeResource, NativeResource filterOptions, int arg2);

    public final static native int ade(long nativeResource, NativeResource filterOptions);

    public final static native long adf();

    public final static native void adg(long nativeResource);

    /**
     * From here to adq, every method takes a NativeHandle5. The int and long values alternate, so a
     * value passed in an int slot is limited to 32 bits.
     */
    public final static native void adh(long nativeResource, NativeHandle5 positionInfo, long arg2);

    public final static native long adi(long nativeResource, NativeHandle5 positionInfo);

    public final static native void adj(long nativeResource, NativeHandle5 positionInfo, int arg2);

    public final static native int adk(long nativeResource, NativeHandle5 positionInfo);

    public final static native void adl(long nativeResource, NativeHandle5 positionInfo, long arg2);

    public final static native long adm(long nativeResource, NativeHandle5 positionInfo);

    public final static native void adn(long nativeResource, NativeHandle5 positionInfo, int arg2);

    public final static native int ado(long nativeResource, NativeHandle5 positionInfo);

    /**
     * adp and adq carry the only boolean among the methods that take a NativeHandle5. afd, further
     * on, takes the same type after a long.
     */
    public final static native void adp(long nativeResource, NativeHandle5 positionInfo, boolean arg2);

    public final static native boolean adq(long nativeResource, NativeHandle5 positionInfo);

    public final static native long adr();

    public final static native void ads(long nativeResource);

    /**
     * From adt to adw, methods take a NativeHandle6 and carry only longs: two take a long and two
     * return one.
     */
    public final static native void adt(long nativeResource, NativeHandle6 spanBounds, long arg2);

    public final static native long adu(long nativeResource, NativeHandle6 spanBounds);

    public final static native void adv(long nativeResource, NativeHandle6 spanBounds, long arg2);

    public final static native long adw(long nativeResource, NativeHandle6 spanBounds);

    public final static native long adx();

    public final static native void ady(long nativeResource);

    /**
     * From here to afa, every method takes a NativeHandle, in adjacent pairs of the same value
     * type.
     */
    public final static native void adz(long nativeResource, NativeHandle queryOptions, long arg2);

    /**
     * ae takes two longs after the handle and no NativeHandle. It shares its full signature with
     * af, aj, ak, ajq, aju, aoz, bax, sd and so.
     */
    public final static native int ae(long nativeResource, long arg1, long arg2);

    /**
     * Beside the NativeHandle, aea to aeg carry longs, aeh to aew carry booleans, aex and aey
     * carry a long, and aez and afa carry an int.
     */
    public final static native long aea(long nativeResource, NativeHandle queryOptions);

    public final static native void aeb(long nativeResource, NativeHandle queryOptions, long arg2);

    public final static native long aec(long nativeResource, NativeHandle queryOptions);

    public final static native void aed(long nativeResource, NativeHandle queryOptions, long arg2);

    public final static native long aee(long nativeResource, NativeHandle queryOptions);

    public final static native void aef(long nativeResource, NativeHandle queryOptions, long arg2);

    public final static native long aeg(long nativeResource, NativeHandle queryOptions);

    public final static native void aeh(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aei(long nativeResource, NativeHandle queryOptions);

    public final static native void aej(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aek(long nativeResource, NativeHandle queryOptions);

    public final static native void ael(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aem(long nativeResource, NativeHandle queryOptions);

    public final static native void aen(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aeo(long nativeResource, NativeHandle queryOptions);

    public final static native void aep(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aeq(long nativeResource, NativeHandle queryOptions);

    public final static native void aer(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aes(long nativeResource, NativeHandle queryOptions);

    public final static native void aet(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aeu(long nativeResource, NativeHandle queryOptions);

    public final static native void aev(long nativeResource, NativeHandle queryOptions, boolean arg2);

    public final static native boolean aew(long nativeResource, NativeHandle queryOptions);

    public final static native void aex(long nativeResource, NativeHandle queryOptions, long arg2);

    public final static native long aey(long nativeResource, NativeHandle queryOptions);

    public final static native void aez(long nativeResource, NativeHandle queryOptions, int arg2);

    /**
     * Like ae, af takes two longs and no NativeHandle. Sorted order alone places it between aez
     * and afa.
     */
    public final static native int af(long nativeResource, long arg1, long arg2);

    public final static native int afa(long nativeResource, NativeHandle queryOptions);

    public final static native long afb();

    public final static native void afc(long nativeResource);

    /**
     * afd passes the NativeHandle5 after a long, not straight after the handle as the adh run
     * does.
     */
    public final static native long afd(long nativeResource, long arg1, NativeHandle5 positionInfo);

    /**
     * afe takes a boolean and returns nothing, while aff takes the same boolean and returns a
     * long.
     */
    public final static native void afe(long nativeResource, boolean arg1);

    public final static native long aff(long nativeResource, boolean arg1);

    /**
     * afg shares its whole signature with Cj, so a call to one compiles just as well with the
     * other's name.
     */
    public final static native int afg(long nativeResource, String arg1, long arg2, long arg3, long arg4);

    public final static native int afh(long nativeResource, long arg1);

    public final static native int afi(long nativeResource, int arg1, int arg2);

    public final static native int afj(long nativeResource, long arg1, long arg2);

    /**
     * afk and afl, like alc, and, ane, anf, fa, sh and si, take a long and an int after the handle
     * and return an int. A caller with a long for the int slot must cast it, which keeps only the
     * low 32 bits: (int) 4294967297L gives 1, and (int) 2147483648L gives -2147483648.
     */
    public final static native int afk(long nativeResource, long arg1, int arg2);

    public final static native int afl(long nativeResource, long arg1, int arg2);

    public final static native int afm(long nativeResource, long arg1, int arg2, int arg3);

    public final static native int afn(long nativeResource, long arg1);

    public final static native int afo(long nativeResource, int arg1);

    public final static native String afp(long nativeResource);

    public final static native long afq(long nativeResource, int arg1);

    public final static native int afr(long nativeResource);

    public final static native void afs(long nativeResource);

    public final static native int aft(long nativeResource);

    public final static native void afu(long nativeResource, boolean arg1);

    public final static native void afv(long nativeResource);

    public final static native long afw(long nativeResource);

    /**
     * From afx to agc, methods take a TextRecord: a String at afx and afy, then longs from afz to
     * agc. The int-returning ag sorts in between.
     */
    public final static native void afx(long nativeResource, TextRecord textRecord, String arg2);

    public final static native String afy(long nativeResource, TextRecord textRecord);

    public final static native void afz(long nativeResource, TextRecord textRecord, long arg2);

    public final static native int ag(long nativeResource, int arg1, long arg2);

    public final static native long aga(long nativeResource, TextRecord textRecord);

    public final static native void agb(long nativeResource, TextRecord textRecord, long arg2);

    public final static native long agc(long nativeResource, TextRecord textRecord);

    public final static native long agd();

    public final static native void age(long nativeResource);

    /**
     * agf takes a TextRecord beside its long, so one call hands native code two records at once.
     * agg returns only a long from the TextRecordSlot.
     */
    public final static native void agf(long nativeResource, TextRecordSlot textRecordSlot, long arg2, TextRecord textRecord);

    public final static native long agg(long nativeResource, TextRecordSlot textRecordSlot);

    public final static native void agh(long nativeResource, TextRecordSlot textRecordSlot, int arg2);

    public final static native int agi(long nativeResource, TextRecordSlot textRecordSlot);

    public final static native long agj();

    public final static native void agk(long nativeResource);

    /**
     * From agl to ags, methods take an ItemRecord: ints from agl to ago and longs from agp to ags.
     */
    public final static native void agl(long nativeResource, ItemRecord itemRecord, int arg2);

    public final static native int agm(long nativeResource, ItemRecord itemRecord);

    public final static native void agn(long nativeResource, ItemRecord itemRecord, int arg2);

    public final static native int ago(long nativeResource, ItemRecord itemRecord);

    public final static native void agp(long nativeResource, ItemRecord itemRecord, long arg2);

    public final static native long agq(long nativeResource, ItemRecord itemRecord);

    public final static native void agr(long nativeResource, ItemRecord itemRecord, long arg2);

    public final static native long ags(long nativeResource, ItemRecord itemRecord);

    public final static native long agt();

    public final static native void agu(long nativeResource);

    /**
     * From agv to ahc, methods take an ItemArray. agv also passes an ItemRecord beside its long,
     * agw returns only a long, and ints follow from agx to ahc, with ah sorted in between. ahj,
     * further down, takes the ItemArray alone and returns nothing.
     */
    public final static native void agv(long nativeResource, ItemArray itemArray, long arg2, ItemRecord itemRecord);

    public final static native long agw(long nativeResource, ItemArray itemArray);

    public final static native void agx(long nativeResource, ItemArray itemArray, int arg2);

    public final static native int agy(long nativeResource, ItemArray itemArray);

    public final static native void agz(long nativeResource, ItemArray itemArray, int arg2);

    public final static native long ah(long nativeResource, EngineRecord engineRecord);

    public final static native int aha(long nativeResource, ItemArray itemArray);

    public final static native void ahb(long nativeResource, ItemArray itemArray, int arg2);

    public final static native int ahc(long nativeResource, ItemArray itemArray);

    public final static native long ahd();

    public final static native void ahe(long nativeResource);

    /**
     * ahf to ahi take only the handle and return a long, a shape many other methods here share.
     * Their names are the only guard against mixing them up.
     */
    public final static native long ahf(long nativeResource);

    public final static native long ahg(long nativeResource);

    public final static native long ahh(long nativeResource);

    public final static native long ahi(long nativeResource);

    public final static native void ahj(long nativeResource, ItemArray itemArray);

    /**
     * ahk to ahn carry ints on a ResultPair. ans and ant later pass the same type as one argument
     * among several.
     */
    public final static native void ahk(long nativeResource, ResultPair resultPair, int arg2);

    public final static native int ahl(long nativeResource, ResultPair resultPair);

    public final static native void ahm(long nativeResource, ResultPair resultPair, int arg2);

    public final static native int ahn(long nativeResource, ResultPair resultPair);

    public final static native long aho();

    public final static native void ahp(long nativeResource);

    /**
     * ahq takes a String, a long and two booleans after the handle and returns a long.
     */
    public final static native long ahq(long nativeResource, String arg1, long arg2, boolean arg3, boolean arg4);

    public final static native void ahr(long nativeResource);

    /**
     * ahs passes the NativeResource after a long, whereas the ach run passes it straight after the
     * handle. A call copied from that run needs its arguments reordered.
     */
    public final static native void ahs(long nativeResource, long arg1, NativeResource filterOptions);

    public final static native int aht(long nativeResource);

    /**
     * ahu and Bak share one signature: two Strings and a boolean after the handle, returning a
     * String.
     */
    public final static native String ahu(long nativeResource, String arg1, String arg2, boolean arg3);

    public final static native boolean ahv(long nativeResource);

    public final static native boolean ahw(long nativeResource, int arg1);

    public final static native boolean ahx(long nativeResource);

    /**
     * ahy, ahz, aia, aie, aif and aih all take a String and a long after the handle and return a
     * long. With six methods on one signature, the name alone selects which native function runs.
     */
    public final static native long ahy(long nativeResource, String arg1, long arg2);

    public final static native long ahz(long nativeResource, String arg1, long arg2);

    public final static native void ai(long nativeResource);

    public final static native long aia(long nativeResource, String arg1, long arg2);

    /**
     * aib, aic and aid share one signature: a long, a String and a long. The two longs can be
     * swapped in a call without any compiler error.
     */
    public final static native long aib(long nativeResource, long arg1, String arg2, long arg3);

    public final static native long aic(long nativeResource, long arg1, String arg2, long arg3);

    public final static native long aid(long nativeResource, long arg1, String arg2, long arg3);

    public final static native long aie(long nativeResource, String arg1, long arg2);

    public final static native long aif(long nativeResource, String arg1, long arg2);

    /**
     * aig takes two Strings and a long after the handle and returns a long. Its two Strings can be
     * swapped without a compile error.
     */
    public final static native long aig(long nativeResource, String arg1, String arg2, long arg3);

    public final static native long aih(long nativeResource, String arg1, long arg2);

    public final static native long aii(long nativeResource, long arg1, long arg2);

    public final static native void aij(long nativeResource);

    public final static native void aik(long nativeResource);

    /**
     * From ail to ais, methods take a CodeList: an int[] at ail and aim, then ints from ain to
     * ais. aiv, below, takes a CodeList as its second record.
     */
    public final static native void ail(long nativeResource, CodeList codeList, int[] arg2);

    public final static native int[] aim(long nativeResource, CodeList codeList);

    public final static native void ain(long nativeResource, CodeList codeList, int arg2);

    public final static native int aio(long nativeResource, CodeList codeList);

    public final static native void aip(long nativeResource, CodeList codeList, int arg2);

    public final static native int aiq(long nativeResource, CodeList codeList);

    public final static native void air(long nativeResource, CodeList codeList, int arg2);

    public final static native int ais(long nativeResource, CodeList codeList);

    public final static native long ait();

    public final static native void aiu(long nativeResource);

    /**
     * aiv takes a long and a CodeList beside the NativeHandleHolder, while aiw returns only a long.
     */
    public final static native void aiv(long nativeResource, NativeHandleHolder resultSet, long arg2, CodeList codeList);

    public final static native long aiw(long nativeResource, NativeHandleHolder resultSet);

    /**
     * From aix to aja, methods carry ints on the NativeHandleHolder, with aj sorted in between.
     * en, eo and ep later take the same type with an int.
     */
    public final static native void aix(long nativeResource, NativeHandleHolder resultSet, int arg2);

    public final static native int aiy(long nativeResource, NativeHandleHolder resultSet);

    public final static native void aiz(long nativeResource, NativeHandleHolder resultSet, int arg2);

    public final static native int aj(long nativeResource, long arg1, long arg2);

    public final static native int aja(long nativeResource, NativeHandleHolder resultSet);

    public final static native long ajb();

    public final static native void ajc(long nativeResource);

    public final static native long ajd(long nativeResource);

    /**
     * aje takes the NativeHandleHolder alone and returns nothing. ajd, just above it, takes only
     * the handle and returns a long.
     */
    public final static native void aje(long nativeResource, NativeHandleHolder resultSet);

    public final static native int ajf(long nativeResource, String arg1, String arg2);

    public final static native void ajg(long nativeResource, long arg1);

    /**
     * ajh has six parameters, ending with a DefinitionInfo after a String, a long, an int and a
     * long.
     */
    public final static native int ajh(long nativeResource, String arg1, long arg2, int arg3, long arg4, DefinitionInfo entryMetadata);

    public final static native void aji(long nativeResource);

    public final static native boolean ajj(long nativeResource);

    public final static native boolean ajk(long nativeResource);

    public final static native void ajl(long nativeResource);

    /**
     * ajm takes a long and a DefinitionInfo and returns a boolean. The record stays reachable
     * while native code runs.
     */
    public final static native boolean ajm(long nativeResource, long arg1, DefinitionInfo entryMetadata);

    public final static native boolean ajn(long nativeResource);

    /**
     * ajo mixes its slots as int, long, long, int, int. A long passed where an int is expected
     * does not compile without a cast, while an int passed for a long widens silently.
     */
    public final static native int ajo(long nativeResource, int arg1, long arg2, long arg3, int arg4, int arg5);

    public final static native int ajp(long nativeResource, int arg1, int arg2);

    public final static native int ajq(long nativeResource, long arg1, long arg2);

    public final static native int ajr(long nativeResource, long arg1, DefinitionInfo entryMetadata, long arg3, long arg4);

    /**
     * ajs and ajt share one signature: an int, a boolean and two longs, returning a String.
     */
    public final static native String ajs(long nativeResource, int arg1, boolean arg2, long arg3, long arg4);

    public final static native String ajt(long nativeResource, int arg1, boolean arg2, long arg3, long arg4);

    public final static native int aju(long nativeResource, long arg1, long arg2);

    /**
     * ajv and ajw take the same long and NativeHandle; ajv returns a long, while ajw returns
     * nothing.
     */
    public final static native long ajv(long nativeResource, long arg1, NativeHandle queryOptions);

    public final static native void ajw(long nativeResource, long arg1, NativeHandle queryOptions);

    public final static native void ajx(long nativeResource);

    public final static native boolean ajy(long nativeResource);

    public final static native long ajz(long nativeResource);

    public final static native int ak(long nativeResource, long arg1, long arg2);

    /**
     * aka takes three booleans in a row. A call with (true, false, false) and one with (false,
     * true, false) both compile, so the order rests on the reader alone.
     */
    public final static native void aka(long nativeResource, boolean arg1, boolean arg2, boolean arg3);

    public final static native void akb(long nativeResource, long arg1);

    public final static native int akc(long nativeResource);

    public final static native String akd(long nativeResource);

    public final static native boolean ake(long nativeResource);

    public final static native boolean akf(long nativeResource);

    public final static native boolean akg(long nativeResource);

    public final static native int akh(long nativeResource);

    public final static native long aki(long nativeResource);

    public final static native long akj(long nativeResource, long arg1);

    public final static native void akk(long nativeResource, long arg1);

    public final static native int akl(long nativeResource, long arg1);

    public final static native int akm(long nativeResource);

    public final static native int akn(long nativeResource, long arg1);

    public final static native int ako(long nativeResource);

    public final static native long akp(long nativeResource, int arg1);

    public final static native void akq(long nativeResource);

    public final static native void akr(long nativeResource);

    /**
     * aks, akt and aku take a long and return a boolean, the same signature as ct, qd, sp and sr.
     */
    public final static native boolean aks(long nativeResource, long arg1);

    public final static native boolean akt(long nativeResource, long arg1);

    public final static native boolean aku(long nativeResource, long arg1);

    public final static native void akv(long nativeResource);

    public final static native boolean akw(long nativeResource);

    public final static native long akx(long nativeResource);

    public final static native long aky(long nativeResource, long arg1);

    public final static native long akz(long nativeResource, long arg1);

    public final static native int al(long nativeResource, int arg1, long arg2);

    public final static native long ala(long nativeResource);

    public final static native long alb(long nativeResource);

    public final static native int alc(long nativeResource, long arg1, int arg2);

    public final static native long ald(long nativeResource);

    public final static native void ale(long nativeResource, long arg1);

    /**
     * alf takes an int and a boolean, and alg takes two ints; both return a long.
     */
    public final static native long alf(long nativeResource, int arg1, boolean arg2);

    public final static native long alg(long nativeResource, int arg1, int arg2);

    public final static native void alh(long nativeResource);

    public final static native long ali(long nativeResource);

    public final static native long alj(long nativeResource, long arg1);

    public final static native void alk(long nativeResource, long arg1);

    public final static native void all(long nativeResource, int arg1);

    public final static native long alm(long nativeResource);

    public final static native String aln(long nativeResource);

    public final static native long alo(long nativeResource);

    public final static native long alp(long nativeResource, long arg1, long arg2);

    public final static native long alq(long nativeResource, int arg1);

    public final static native long alr(long nativeResource);

    public final static native long als(long nativeResource, int arg1);

    public final static native long alt(long nativeResource, long arg1);

    public final static native int alu(long nativeResource);

    public final static native int alv(long nativeResource);

    public final static native int alw(long nativeResource);

    public final static native long alx(long nativeResource);

    public final static native long aly(long nativeResource);

    public final static native boolean alz(long nativeResource);

    public final static native int am(long nativeResource, EngineRecord engineRecord, int arg2, long arg3);

    public final static native int ama(long nativeResource, long arg1);

    public final static native int amb(long nativeResource, int arg1);

    /**
     * amc takes four Strings after the handle, all of one type, so nothing but the reader checks
     * their order in a call.
     */
    public final static native int amc(long nativeResource, String arg1, String arg2, String arg3, String arg4);

    public final static native int amd(long nativeResource);

    public final static native long ame(long nativeResource);

    public final static native long amf(long nativeResource, long arg1);

    public final static native void amg(long nativeResource, long arg1);

    public final static native int amh(long nativeResource);

    public final static native String ami(long nativeResource);

    public final static native boolean amj(long nativeResource);

    public final static native int amk(long nativeResource);

    public final static native long aml(long nativeResource, long arg1);

    public final static native long amm(long nativeResource);

    public final static native void amn(long nativeResource, long arg1);

    public final static native long amo(long nativeResource, int arg1);

    public final static native long amp(long nativeResource, int arg1);

    public final static native long amq(long nativeResource, int arg1);

    /**
     * amr takes a long, an int, a String and a long and returns a long.
     */
    public final static native long amr(long nativeResource, long arg1, int arg2, String arg3, long arg4);

    public final static native long ams(long nativeResource, String arg1, String arg2);

    public final static native long amt(long nativeResource);

    public final static native void amu(long nativeResource, long arg1);

    public final static native int amv(long nativeResource);

    /**
     * amw passes a DefinitionInfo after two longs. Like ajm, ann, aod, bas and sz, it places that
     * record after plain values rather than straight after the handle.
     */
    public final static native int amw(long nativeResource, long arg1, long arg2, DefinitionInfo entryMetadata);

    public final static native void amx(long nativeResource, int arg1);

    public final static native int amy(long nativeResource, long arg1);

    public final static native int amz(long nativeResource, long arg1);

    /**
     * an takes an int and then a long, with no handle, and shares that signature with cr. An int
     * in the second slot widens silently, but a long in the first needs a cast.
     */
    public final static native int an(int arg0, long arg1);

    public final static native long ana(long nativeResource, long arg1);

    public final static native long anb(long nativeResource, long arg1);

    public final static native long anc(long nativeResource, long arg1);

    public final static native int and(long nativeResource, long arg1, int arg2);

    public final static native int ane(long nativeResource, long arg1, int arg2);

    public final static native int anf(long nativeResource, long arg1, int arg2);

    public final static native long ang(long nativeResource, int arg1);

    public final static native long anh(long nativeResource);

    public final static native boolean ani(long nativeResource);

    public final static native boolean anj(long nativeResource);

    public final static native boolean ank(long nativeResource);

    public final static native boolean anl(long nativeResource);

    public final static native long anm(long nativeResource, int arg1);

    public final static native long ann(long nativeResource, int arg1, long arg2, DefinitionInfo entryMetadata);

    public final static native boolean ano(long nativeResource);

    public final static native boolean anp(long nativeResource, int arg1);

    public final static native boolean anq(long nativeResource);

    public final static native boolean anr(long nativeResource);

    /**
     * ans and ant share one signature, with a ResultPair between a long and an int. The record
     * stays reachable while the call runs.
     */
    public final static native int ans(long nativeResource, long arg1, String arg2, long arg3, ResultPair resultPair, int arg5);

    public final static native int ant(long nativeResource, long arg1, String arg2, long arg3, ResultPair resultPair, int arg5);

    public final static native long anu(long nativeResource);

    public final static native String anv(long nativeResource);

    public final static native int anw(long nativeResource, int arg1);

    public final static native long anx(long nativeResource);

    public final static native int any(long nativeResource, long arg1, int arg2, int arg3);

    public final static native String anz(long nativeResource);

    public final static native long ao();

    public final static native int aoa(long nativeResource, long arg1, int arg2, int arg3, long arg4);

    public final static native boolean aob(long nativeResource, long arg1, int arg2);

    public final static native boolean aoc(long nativeResource, long arg1, int arg2, int arg3);

    public final static native int aod(long nativeResource, long arg1, DefinitionInfo entryMetadata);

    public final static native int aoe(long nativeResource);

    public final static native long aof(long nativeResource, int arg1);

    public final static native int aog(long nativeResource, String arg1);

    public final static native long aoh(long nativeResource, int arg1);

    public final static native void aoi(long nativeResource);

    public final static native void aoj(long nativeResource, String arg1);

    public final static native boolean aok(long nativeResource);

    public final static native long aol(long nativeResource);

    public final static native void aom(long nativeResource, boolean arg1);

    public final static native void aon(long nativeResource, int arg1);

    public final static native void aoo(long nativeResource, int arg1);

    /**
     * aop, aoq, aor, aos, aot and aov each take one int and return a boolean. aou, between them,
     * returns an int from the same argument.
     */
    public final static native boolean aop(long nativeResource, int arg1);

    public final static native boolean aoq(long nativeResource, int arg1);

    public final static native boolean aor(long nativeResource, int arg1);

    public final static native boolean aos(long nativeResource, int arg1);

    public final static native boolean aot(long nativeResource, int arg1);

    public final static native int aou(long nativeResource, int arg1);

    public final static native boolean aov(long nativeResource, int arg1);

    /**
     * aow, aqm, avd and awy share one signature: an int and then a String after the handle, with
     * an int result.
     */
    public final static native int aow(long nativeResource, int arg1, String arg2);

    public final static native long aox(long nativeResource, int arg1);

    public final static native long aoy(long nativeResource, int arg1);

    public final static native int aoz(long nativeResource, long arg1, long arg2);

    public final static native long ap();

    public final static native int apa(long nativeResource);

    public final static native boolean apb(long nativeResource, int arg1);

    public final static native boolean apc(long nativeResource);

    public final static native String apd(long nativeResource, int arg1, boolean arg2);

    public final static native int ape(long nativeResource, int arg1);

    public final static native int apf(long nativeResource, int arg1);

    public final static native boolean apg(long nativeResource, int arg1, int arg2);

    public final static native long aph(long nativeResource);

    public final static native long api(long nativeResource, long arg1);

    public final static native long apj(long nativeResource);

    public final static native long apk(long nativeResource, long arg1, int arg2);

    public final static native long apl(long nativeResource, long arg1);

    public final static native long apm(long nativeResource, long arg1);

    public final static native long apn(long nativeResource, long arg1);

    public final static native long apo(long nativeResource, long arg1);

    public final static native int app(long nativeResource);

    /**
     * From here to apt, every method takes a NativeObject: one int pair and one String pair.
     */
    public final static native void apq(long nativeResource, NativeObject labeledInt, int arg2);

    /**
     * apr returns an int from the NativeObject alone. apx, apy, bfw and bfx, further on, also take
     * a NativeObject.
     */
    public final static native int apr(long nativeResource, NativeObject labeledInt);

    public final static native void aps(long nativeResource, NativeObject labeledInt, String arg2);

    public final static native String apt(long nativeResource, NativeObject labeledInt);

    public final static native long apu();

    public final static native void apv(long nativeResource);

    public final static native int apw(long nativeResource, int arg1);

    /**
     * apx and apy share one signature, an int and a long followed by a NativeObject.
     */
    public final static native int apx(long nativeResource, int arg1, long arg2, NativeObject labeledInt);

    public final static native int apy(long nativeResource, int arg1, long arg2, NativeObject labeledInt);

    public final static native int apz(long nativeResource, int arg1);

    public final static native long aq();

    public final static native int aqa(long nativeResource, int arg1);

    public final static native int aqb(long nativeResource);

    public final static native boolean aqc(long nativeResource, int arg1);

    public final static native int aqd(long nativeResource, String arg1, int arg2);

    public final static native int aqe(long nativeResource, int arg1);

    public final static native int aqf(long nativeResource, int arg1, long arg2);

    /**
     * From aqg to aqj, methods take an IntList: aqg passes an int[] and aqh returns one, while aqi
     * and aqj carry a single int.
     */
    public final static native void aqg(long nativeResource, IntList intList, int[] arg2);

    public final static native int[] aqh(long nativeResource, IntList intList);

    public final static native void aqi(long nativeResource, IntList intList, int arg2);

    public final static native int aqj(long nativeResource, IntList intList);

    public final static native long aqk();

    public final static native void aql(long nativeResource);

    public final static native int aqm(long nativeResource, int arg1, String arg2);

    public final static native int aqn(long nativeResource, int arg1, boolean arg2);

    public final static native long aqo(long nativeResource);

    public final static native int aqp(long nativeResource, long arg1);

    public final static native int aqq(long nativeResource);

    public final static native boolean aqr(long nativeResource, int arg1);

    public final static native void aqs(long nativeResource);

    public final static native void aqt(long nativeResource);

    /**
     * aqu takes three ints, a boolean and an int. The adjacent ints can be misordered without a
     * compile error.
     */
    public final static native int aqu(long nativeResource, int arg1, int arg2, int arg3, boolean arg4, int arg5);

    /**
     * FlashBigCardList is used without an import, so it resolves to a class in this package,
     * com.belraren.chinesesystem.plecoengine. Moving either class out of the package breaks this and
     * every later signature that names it.
     */
    public final static native void aqv(long nativeResource, FlashBigCardList flashBigCardList, int arg2);

    /**
     * aqv to aqy carry ints on the FlashBigCardList. Later methods such as awq and bay pass the
     * same type among longs and ints.
     */
    public final static native int aqw(long nativeResource, FlashBigCardList flashBigCardList);

    public final static native void aqx(long nativeResource, FlashBigCardList flashBigCardList, int arg2);

    public final static native int aqy(long nativeResource, FlashBigCardList flashBigCardList);

    /**
     * aqz and ar, side by side, both take nothing and return a long, so only the name selects
     * between them.
     */
    public final static native long aqz();

    public final static native long ar();

    public final static native void ara(long nativeResource);

    /**
     * arb to arh each take only the handle and a IntReadings and return an int. None of them
     * takes a value to store.
     */
    public final static native int arb(long nativeResource, IntReadings intReadings);

    public final static native int arc(long nativeResource, IntReadings intReadings);

    public final static native int ard(long nativeResource, IntReadings intReadings);

    public final static native int are(long nativeResource, IntReadings intReadings);

    public final static native int arf(long nativeResource, IntReadings intReadings);

    public final static native int arg(long nativeResource, IntReadings intReadings);

    public final static native int arh(long nativeResource, IntReadings intReadings);

    public final static native long ari();

    public final static native void arj(long nativeResource);

    /**
     * Of the methods from ark to ass that take a IntCounters, only asc, ash, ask and asm take an
     * int argument. The rest return an int from the same two arguments.
     */
    public final static native int ark(long nativeResource, IntCounters intCounters);

    public final static native int arl(long nativeResource, IntCounters intCounters);

    public final static native int arm(long nativeResource, IntCounters intCounters);

    public final static native int arn(long nativeResource, IntCounters intCounters);

    public final static native int aro(long nativeResource, IntCounters intCounters);

    public final static native int arp(long nativeResource, IntCounters intCounters);

    public final static native int arq(long nativeResource, IntCounters intCounters);

    public final static native int arr(long nativeResource, IntCounters intCounters);

    public final static native int ars(long nativeResource, IntCounters intCounters);

    public final static native int art(long nativeResource, IntCounters intCounters);

    public final static native int aru(long nativeResource, IntCounters intCounters);

    public final static native int arv(long nativeResource, IntCounters intCounters);

    public final static native int arw(long nativeResource, IntCounters intCounters);

    public final static native int arx(long nativeResource, IntCounters intCounters);

    public final static native int ary(long nativeResource, IntCounters intCounters);

    public final static native int arz(long nativeResource, IntCounters intCounters);

    /**
     * as takes one int and no handle and returns a long, the same signature as bei, bet, bew and
     * cv.
     */
    public final static native long as(int arg0);

    public final static native int asa(long nativeResource, IntCounters intCounters);

    public final static native int asb(long nativeResource, IntCounters intCounters);

    public final static native void asc(long nativeResource, IntCounters intCounters, int arg2);

    public final static native int asd(long nativeResource, IntCounters intCounters);

    public final static native int ase(long nativeResource, IntCounters intCounters);

    public final static native int asf(long nativeResource, IntCounters intCounters);

    public final static native int asg(long nativeResource, IntCounters intCounters);

    public final static native void ash(long nativeResource, IntCounters intCounters, int arg2);

    public final static native int asi(long nativeResource, IntCounters intCounters);

    public final static native int asj(long nativeResource, IntCounters intCounters);

    public final static native void ask(long nativeResource, IntCounters intCounters, int arg2);

    public final static native int asl(long nativeResource, IntCounters intCounters);

    public final static native void asm(long nativeResource, IntCounters intCounters, int arg2);

    public final static native int asn(long nativeResource, IntCounters intCounters);

    public final static native int aso(long nativeResource, IntCounters intCounters);

    public final static native int asp(long nativeResource, IntCounters intCounters);

    public final static native int asq(long nativeResource, IntCounters intCounters);

    public final static native int asr(long nativeResource, IntCounters intCounters);

    public final static native int ass(long nativeResource, IntCounters intCounters);

    public final static native long ast();

    public final static native void asu(long nativeResource);

    /**
     * From here to atu, every method takes a CommandLayout, and every value is a 32-bit int.
     */
    public final static native void asv(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int asw(long nativeResource, CommandLayout intSettings);

    public final static native void asx(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int asy(long nativeResource, CommandLayout intSettings);

    public final static native void asz(long nativeResource, CommandLayout intSettings, int arg2);

    /**
     * at takes a single int, with no handle or CommandLayout, and returns an int. Sorted order
     * alone places it inside this run.
     */
    public final static native int at(int arg0);

    public final static native int ata(long nativeResource, CommandLayout intSettings);

    public final static native void atb(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atc(long nativeResource, CommandLayout intSettings);

    public final static native void atd(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int ate(long nativeResource, CommandLayout intSettings);

    public final static native void atf(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atg(long nativeResource, CommandLayout intSettings);

    public final static native void ath(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int ati(long nativeResource, CommandLayout intSettings);

    public final static native void atj(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atk(long nativeResource, CommandLayout intSettings);

    public final static native void atl(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atm(long nativeResource, CommandLayout intSettings);

    public final static native void atn(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int ato(long nativeResource, CommandLayout intSettings);

    public final static native void atp(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atq(long nativeResource, CommandLayout intSettings);

    public final static native void atr(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int ats(long nativeResource, CommandLayout intSettings);

    public final static native void att(long nativeResource, CommandLayout intSettings, int arg2);

    public final static native int atu(long nativeResource, CommandLayout intSettings);

    public final static native long atv();

    public final static native void atw(long nativeResource);

    /**
     * atx takes a long and an IntCounters and returns nothing. aup and aul to aun pass a long with
     * an IntReadings or a CommandLayout and return an int.
     */
    public final static native void atx(long nativeResource, long arg1, IntCounters intCounters);

    public final static native String aty(long nativeResource);

    public final static native long atz(long nativeResource, long arg1);

    public final static native long au(long nativeResource);

    public final static native void aua(long nativeResource);

    public final static native void aub(long nativeResource, long arg1);

    public final static native void auc(long nativeResource);

    public final static native long aud(long nativeResource);

    public final static native long aue(long nativeResource, long arg1);

    public final static native boolean auf(long nativeResource);

    public final static native String aug(long nativeResource);

    public final static native int auh(long nativeResource, long arg1, int arg2, String arg3);

    public final static native boolean aui(long nativeResource);

    public final static native int auj(long nativeResource, long arg1);

    public final static native int auk(long nativeResource, long arg1, boolean arg2);

    /**
     * aul, aum and aun share one signature: a long and a CommandLayout, returning an int.
     */
    public final static native int aul(long nativeResource, long arg1, CommandLayout intSettings);

    public final static native int aum(long nativeResource, long arg1, CommandLayout intSettings);

    public final static native int aun(long nativeResource, long arg1, CommandLayout intSettings);

    public final static native boolean auo(long nativeResource);

    public final static native int aup(long nativeResource, long arg1, IntReadings intReadings);

    public final static native boolean auq(long nativeResource);

    public final static native int aur(long nativeResource);

    public final static native boolean aus(long nativeResource);

    public final static native boolean aut(long nativeResource);

    public final static native boolean auu(long nativeResource);

    public final static native long auv(long nativeResource, int arg1);

    public final static native int auw(long nativeResource);

    public final static native long aux(long nativeResource);

    public final static native int auy(long nativeResource);

    public final static native int auz(long nativeResource);

    /**
     * av takes two ints and no handle and returns a long.
     */
    public final static native long av(int arg0, int arg1);

    public final static native boolean ava(long nativeResource);

    public final static native long avb(long nativeResource);

    public final static native int avc(long nativeResource, String arg1, int arg2, int arg3, int arg4);

    public final static native int avd(long nativeResource, int arg1, String arg2);

    public final static native int ave(long nativeResource, int arg1);

    public final static native boolean avf(long nativeResource, int arg1);

    public final static native int avg(long nativeResource, int arg1, String arg2, long arg3, long arg4);

    public final static native String avh(long nativeResource, int arg1, boolean arg2);

    public final static native long avi(long nativeResource, int arg1, boolean arg2, boolean arg3);

    public final static native boolean avj(long nativeResource);

    public final static native int avk(long nativeResource, int arg1);

    /**
     * avl and avm share one signature: two ints and a boolean, returning an int.
     */
    public final static native int avl(long nativeResource, int arg1, int arg2, boolean arg3);

    public final static native int avm(long nativeResource, int arg1, int arg2, boolean arg3);

    public final static native boolean avn(long nativeResource);

    /**
     * avo takes the same two ints and boolean as avl and avm but returns a long.
     */
    public final static native long avo(long nativeResource, int arg1, int arg2, boolean arg3);

    public final static native int avp(long nativeResource, int arg1);

    /**
     * avq, avr and avs take two ints after the handle and return an int. Df, Dg, afi, ajp, axh,
     * axm, re, rf, rp, rq and rs share that signature, so the name is the only guard.
     */
    public final static native int avq(long nativeResource, int arg1, int arg2);

    public final static native int avr(long nativeResource, int arg1, int arg2);

    public final static native int avs(long nativeResource, int arg1, int arg2);

    public final static native int avt(long nativeResource, int arg1, long arg2, long arg3);

    public final static native int avu(long nativeResource, boolean arg1);

    /**
     * From avv to awe, methods take a CountRecord: ints from avv to awc, with aw sorted in, then a
     * long at awd and awe.
     */
    public final static native void avv(long nativeResource, CountRecord countRecord, int arg2);

    public final static native int avw(long nativeResource, CountRecord countRecord);

    public final static native void avx(long nativeResource, CountRecord countRecord, int arg2);

    public final static native int avy(long nativeResource, CountRecord countRecord);

    public final static native void avz(long nativeResource, CountRecord countRecord, int arg2);

    public final static native void aw(long nativeResource, String arg1);

    public final static native int awa(long nativeResource, CountRecord countRecord);

    public final static native void awb(long nativeResource, CountRecord countRecord, int arg2);

    public final static native int awc(long nativeResource, CountRecord countRecord);

    public final static native void awd(long nativeResource, CountRecord countRecord, long arg2);

    public final static native long awe(long nativeResource, CountRecord countRecord);

    public final static native long awf();

    public final static native void awg(long nativeResource);

    /**
     * awh to awk carry two ints on a CountPair.
     */
    public final static native void awh(long nativeResource, CountPair countPair, int arg2);

    public final static native int awi(long nativeResource, CountPair countPair);

    public final static native void awj(long nativeResource, CountPair countPair, int arg2);

    public final static native int awk(long nativeResource, CountPair countPair);

    public final static native long awl();

    public final static native void awm(long nativeResource);

    public final static native int awn(long nativeResource, int arg1);

    /**
     * awo and awp share one eight-parameter signature, in which the four ints and the two trailing
     * longs each share a type. Swapping the method name, or any two same-typed arguments, still
     * compiles.
     */
    public final static native int awo(long nativeResource, long arg1, int arg2, int arg3, int arg4, int arg5, long arg6, long arg7);

    public final static native int awp(long nativeResource, long arg1, int arg2, int arg3, int arg4, int arg5, long arg6, long arg7);

    /**
     * awq, awr and axi share one signature: a long, a FlashBigCardList, an int and two longs. With
     * three names on one list, check the name carefully when editing a call.
     */
    public final static native int awq(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, long arg4, long arg5);

    public final static native int awr(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, long arg4, long arg5);

    /**
     * aws and ayw share one signature: a long, a FlashBigCardList and two longs. ayx adds a third
     * long.
     */
    public final static native int aws(long nativeResource, long arg1, FlashBigCardList flashBigCardList, long arg3, long arg4);

    public final static native int awt(long nativeResource, int arg1);

    public final static native int awu(long nativeResource, int arg1);

    public final static native long awv(long nativeResource, FlashBigCardList flashBigCardList);

    public final static native long aww(long nativeResource, long arg1, long arg2);

    /**
     * awx takes a String then an int, and awy an int then a String. Because the types differ,
     * arguments given in the other's order are rejected by the compiler.
     */
    public final static native int awx(long nativeResource, String arg1, int arg2);

    public final static native int awy(long nativeResource, int arg1, String arg2);

    public final static native int awz(long nativeResource, int arg1);

    /**
     * ax, ay, az, ba, bb, bc, bd and be are the only methods that take an IntQuad. Sorted order
     * spreads them far apart, among unrelated runs.
     */
    public final static native void ax(long nativeResource, IntQuad intQuad, int arg2);

    public final static native int axa(long nativeResource, int arg1);

    public final static native int axb(long nativeResource, int arg1, boolean arg2);

    public final static native int axc(long nativeResource);

    public final static native int axd(long nativeResource, long arg1);

    public final static native int axe(long nativeResource);

    public final static native int axf(long nativeResource);

    /**
     * axg passes a FlashBigCardList followed by three ints and two longs; axj takes two ints in
     * that place.
     */
    public final static native int axg(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, int arg4, int arg5, long arg6, long arg7);

    public final static native int axh(long nativeResource, int arg1, int arg2);

    public final static native int axi(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, long arg4, long arg5);

    public final static native int axj(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, int arg4, long arg5, long arg6);

    public final static native int axk(long nativeResource);

    public final static native int axl(long nativeResource, int arg1, int arg2, int arg3);

    public final static native int axm(long nativeResource, int arg1, int arg2);

    public final static native boolean axn(long nativeResource, int arg1, int arg2);

    /**
     * From axo to ayj, methods take a CardRecord. Most carry ints, with longs at axq and axr and
     * from aya to ayd, and a String at ayg and ayh; ay sorts into the middle. bfq and bfr later
     * take the same type.
     */
    public final static native void axo(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int axp(long nativeResource, CardRecord cardRecord);

    public final static native void axq(long nativeResource, CardRecord cardRecord, long arg2);

    public final static native long axr(long nativeResource, CardRecord cardRecord);

    public final static native void axs(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int axt(long nativeResource, CardRecord cardRecord);

    public final static native void axu(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int axv(long nativeResource, CardRecord cardRecord);

    public final static native void axw(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int axx(long nativeResource, CardRecord cardRecord);

    public final static native void axy(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int axz(long nativeResource, CardRecord cardRecord);

    public final static native int ay(long nativeResource, IntQuad intQuad);

    public final static native void aya(long nativeResource, CardRecord cardRecord, long arg2);

    public final static native long ayb(long nativeResource, CardRecord cardRecord);

    public final static native void ayc(long nativeResource, CardRecord cardRecord, long arg2);

    public final static native long ayd(long nativeResource, CardRecord cardRecord);

    public final static native void aye(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int ayf(long nativeResource, CardRecord cardRecord);

    public final static native void ayg(long nativeResource, CardRecord cardRecord, String arg2);

    public final static native String ayh(long nativeResource, CardRecord cardRecord);

    public final static native void ayi(long nativeResource, CardRecord cardRecord, int arg2);

    public final static native int ayj(long nativeResource, CardRecord cardRecord);

    public final static native long ayk();

    public final static native void ayl(long nativeResource);

    /**
     * aym places the CardRecord between a long and an int and returns an int.
     */
    public final static native int aym(long nativeResource, long arg1, CardRecord cardRecord, int arg3);

    public final static native int ayn(long nativeResource, int arg1, long arg2, long arg3, int arg4, boolean arg5);

    public final static native int ayo(long nativeResource, int arg1, long arg2);

    public final static native int ayp(long nativeResource, int arg1, long arg2, boolean arg3);

    public final static native int ayq(long nativeResource, int arg1, long arg2);

    public final static native int ayr(long nativeResource, int arg1);

    public final static native int ays(long nativeResource, int arg1);

    /**
     * ayt, ayu and ayv share one signature with aav: an int and a long after the handle, returning
     * a boolean.
     */
    public final static native boolean ayt(long nativeResource, int arg1, long arg2);

    public final static native boolean ayu(long nativeResource, int arg1, long arg2);

    public final static native boolean ayv(long nativeResource, int arg1, long arg2);

    public final static native int ayw(long nativeResource, long arg1, FlashBigCardList flashBigCardList, long arg3, long arg4);

    public final static native int ayx(long nativeResource, long arg1, FlashBigCardList flashBigCardList, long arg3, long arg4, long arg5);

    public final static native boolean ayy(long nativeResource, int arg1);

    public final static native int ayz(long nativeResource, int arg1);

    public final static native void az(long nativeResource, IntQuad intQuad, int arg2);

    public final static native int aza(long nativeResource, int arg1, int arg2, long arg3);

    public final static native boolean azb(long nativeResource, int arg1);

    public final static native int azc(long nativeResource, int arg1);

    public final static native int azd(long nativeResource, int arg1);

    /**
     * From aze to azr, methods take a MemberRecord: a long at aze and azf, ints from azg to azn,
     * an int[] at azo and azp, and an int at azq and azr. bff to bfi later add String and long
     * forms for the same type.
     */
    public final static native void aze(long nativeResource, MemberRecord memberRecord, long arg2);

    public final static native long azf(long nativeResource, MemberRecord memberRecord);

    public final static native void azg(long nativeResource, MemberRecord memberRecord, int arg2);

    public final static native int azh(long nativeResource, MemberRecord memberRecord);

    public final static native void azi(long nativeResource, MemberRecord memberRecord, int arg2);

    public final static native int azj(long nativeResource, MemberRecord memberRecord);

    public final static native void azk(long nativeResource, MemberRecord memberRecord, int arg2);

    public final static native int azl(long nativeResource, MemberRecord memberRecord);

    public final static native void azm(long nativeResource, MemberRecord memberRecord, int arg2);

    public final static native int azn(long nativeResource, MemberRecord memberRecord);

    public final static native void azo(long nativeResource, MemberRecord memberRecord, int[] arg2);

    public final static native int[] azp(long nativeResource, MemberRecord memberRecord);

    public final static native void azq(long nativeResource, MemberRecord memberRecord, int arg2);

    public final static native int azr(long nativeResource, MemberRecord memberRecord);

    public final static native long azs();

    public final static native void azt(long nativeResource);

    /**
     * From azu to bal, methods take a MemberGroup: longs from azu to azx, ints from azy to bad, a
     * long with a MemberRecord at bae and baf, a long at bag and bah, an int[] at bai and baj, and
     * an int at bak and bal. b and ba sort into the middle.
     */
    public final static native void azu(long nativeResource, MemberGroup memberGroup, long arg2);

    public final static native long azv(long nativeResource, MemberGroup memberGroup);

    public final static native void azw(long nativeResource, MemberGroup memberGroup, long arg2);

    public final static native long azx(long nativeResource, MemberGroup memberGroup);

    public final static native void azy(long nativeResource, MemberGroup memberGroup, int arg2);

    public final static native int azz(long nativeResource, MemberGroup memberGroup);

    public final static native long b(long nativeResource, EngineRecord engineRecord);

    public final static native int ba(long nativeResource, IntQuad intQuad);

    public final static native void baa(long nativeResource, MemberGroup memberGroup, int arg2);

    public final static native int bab(long nativeResource, MemberGroup memberGroup);

    public final static native void bac(long nativeResource, MemberGroup memberGroup, int arg2);

    public final static native int bad(long nativeResource, MemberGroup memberGroup);

    /**
     * bae is the only method in this run that takes a second record, a MemberRecord, beside its
     * long. bfj later does the same with an int added.
     */
    public final static native void bae(long nativeResource, MemberGroup memberGroup, long arg2, MemberRecord memberRecord);

    public final static native long baf(long nativeResource, MemberGroup memberGroup);

    public final static native void bag(long nativeResource, MemberGroup memberGroup, long arg2);

    public final static native long bah(long nativeResource, MemberGroup memberGroup);

    public final static native void bai(long nativeResource, MemberGroup memberGroup, int[] arg2);

    public final static native int[] baj(long nativeResource, MemberGroup memberGroup);

    public final static native void bak(long nativeResource, MemberGroup memberGroup, int arg2);

    public final static native int bal(long nativeResource, MemberGroup memberGroup);

    public final static native long bam();

    public final static native void ban(long nativeResource);

    /**
     * bao passes the MemberGroup after a long instead of straight after the handle. bfl does the
     * same, with a long on each side.
     */
    public final static native long bao(long nativeResource, long arg1, MemberGroup memberGroup);

    public final static native long bap(long nativeResource, int arg1);

    public final static native long baq(long nativeResource, int arg1);

    public final static native int bar(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, int arg4);

    public final static native int bas(long nativeResource, long arg1, DefinitionInfo entryMetadata, int arg3, int arg4);

    /**
     * bat, bau and bav share one signature, a FlashBigCardList and an int. baw takes the
     * FlashBigCardList alone and returns nothing.
     */
    public final static native int bat(long nativeResource, FlashBigCardList flashBigCardList, int arg2);

    public final static native int bau(long nativeResource, FlashBigCardList flashBigCardList, int arg2);

    public final static native int bav(long nativeResource, FlashBigCardList flashBigCardList, int arg2);

    public final static native void baw(long nativeResource, FlashBigCardList flashBigCardList);

    public final static native int bax(long nativeResource, long arg1, long arg2);

    public final static native int bay(long nativeResource, long arg1, FlashBigCardList flashBigCardList, int arg3, long arg4, long arg5, long arg6);

    public final static native boolean baz(long nativeResource);

    public final static native void bb(long nativeResource, IntQuad intQuad, int arg2);

    /**
     * bba and bbb differ only in the type of their last parameter, ImportOptions against
     * ExportOptions. Passing the wrong record to either fails to compile.
     */
    public final static native int bba(long nativeResource, int arg1, int arg2, long arg3, ImportOptions importOptions);

    public final static native int bbb(long nativeResource, int arg1, int arg2, long arg3, ExportOptions flashSession);

    /**
     * From bbc to bbx, methods take an ImportOptions: longs from bbc to bbh, an int at bbi and
     * bbj, longs from bbk to bbn, then ints from bbo to bbx.
     */
    public final static native void bbc(long nativeResource, ImportOptions importOptions, long arg2);

    public final static native long bbd(long nativeResource, ImportOptions importOptions);

    public final static native void bbe(long nativeResource, ImportOptions importOptions, long arg2);

    public final static native long bbf(long nativeResource, ImportOptions importOptions);

    public final static native void bbg(long nativeResource, ImportOptions importOptions, long arg2);

    public final static native long bbh(long nativeResource, ImportOptions importOptions);

    public final static native void bbi(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbj(long nativeResource, ImportOptions importOptions);

    public final static native void bbk(long nativeResource, ImportOptions importOptions, long arg2);

    public final static native long bbl(long nativeResource, ImportOptions importOptions);

    public final static native void bbm(long nativeResource, ImportOptions importOptions, long arg2);

    public final static native long bbn(long nativeResource, ImportOptions importOptions);

    public final static native void bbo(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbp(long nativeResource, ImportOptions importOptions);

    public final static native void bbq(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbr(long nativeResource, ImportOptions importOptions);

    public final static native void bbs(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbt(long nativeResource, ImportOptions importOptions);

    public final static native void bbu(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbv(long nativeResource, ImportOptions importOptions);

    public final static native void bbw(long nativeResource, ImportOptions importOptions, int arg2);

    public final static native int bbx(long nativeResource, ImportOptions importOptions);

    public final static native long bby();

    public final static native void bbz(long nativeResource);

    public final static native int bc(long nativeResource, IntQuad intQuad);

    /**
     * From here to bdd, every method takes an ExportOptions. bcm takes a FlashBigCardList beside the
     * long, while bcn returns only a long.
     */
    public final static native void bca(long nativeResource, ExportOptions flashSession, long arg2);

    public final static native long bcb(long nativeResource, ExportOptions flashSession);

    public final static native void bcc(long nativeResource, ExportOptions flashSession, long arg2);

    public final static native long bcd(long nativeResource, ExportOptions flashSession);

    public final static native void bce(long nativeResource, ExportOptions flashSession, long arg2);

    public final static native long bcf(long nativeResource, ExportOptions flashSession);

    public final static native void bcg(long nativeResource, ExportOptions flashSession, int arg2);

    public final static native int bch(long nativeResource, ExportOptions flashSession);

    public final static native void bci(long nativeResource, ExportOptions flashSession, long arg2);

    public final static native long bcj(long nativeResource, ExportOptions flashSession);

    public final static native void bck(long nativeResource, ExportOptions flashSession, long arg2);

    public final static native long bcl(long nativeResource, ExportOptions flashSession);

    public final static native void bcm(long nativeResource, ExportOptions flashSession, long arg2, FlashBigCardList flashBigCardList);

    public final static native long bcn(long nativeResource, ExportOptions flashSession);

    /**
     * From bco to bdd, methods carry booleans beside the ExportOptions, with bd sorted in between.
     */
    public final static native void bco(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bcp(long nativeResource, ExportOptions flashSession);

    public final static native void bcq(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bcr(long nativeResource, ExportOptions flashSession);

    public final static native void bcs(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bct(long nativeResource, ExportOptions flashSession);

    public final static native void bcu(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bcv(long nativeResource, ExportOptions flashSession);

    public final static native void bcw(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bcx(long nativeResource, ExportOptions flashSession);

    public final static native void bcy(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bcz(long nativeResource, ExportOptions flashSession);

    public final static native void bd(long nativeResource, IntQuad intQuad, int arg2);

    public final static native void bda(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bdb(long nativeResource, ExportOptions flashSession);

    public final static native void bdc(long nativeResource, ExportOptions flashSession, boolean arg2);

    public final static native boolean bdd(long nativeResource, ExportOptions flashSession);

    public final static native long bde();

    public final static native void bdf(long nativeResource);

    /**
     * bdg takes only the handle and returns an int. It sits between the ExportOptions methods and
     * the NativeHandle2 run.
     */
    public final static native int bdg(long nativeResource);

    /**
     * From here to bee, every method takes a NativeHandle2. Most values are int or long, but bdn and
     * bdo carry a String and bed and bee carry a float.
     */
    public final static native void bdh(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native long bdi(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdj(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native long bdk(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdl(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native long bdm(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdn(long nativeResource, NativeHandle2 statsRecord, String arg2);

    public final static native String bdo(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdp(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int bdq(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdr(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native long bds(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdt(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int bdu(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdv(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int bdw(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdx(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native long bdy(long nativeResource, NativeHandle2 statsRecord);

    public final static native void bdz(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int be(long nativeResource, IntQuad intQuad);

    public final static native int bea(long nativeResource, NativeHandle2 statsRecord);

    public final static native void beb(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int bec(long nativeResource, NativeHandle2 statsRecord);

    /**
     * bed and bee carry a float. 0.1f is stored as the nearest binary value, so that value widened
     * to double does not equal the double literal 0.1.
     */
    public final static native void bed(long nativeResource, NativeHandle2 statsRecord, float arg2);

    public final static native float bee(long nativeResource, NativeHandle2 statsRecord);

    public final static native long bef();

    public final static native void beg(long nativeResource);

    /**
     * beh and bei take a single int and no handle; beh returns a boolean and bei a long.
     */
    public final static native boolean beh(int arg0);

    public final static native long bei(int arg0);

    /**
     * The NativeHandle2 methods continue here: bej returns nothing, bek returns an int, bel a
     * double, and bem a double from two ints. ben, beo and beq return an int from one int, and ber
     * takes a long.
     */
    public final static native void bej(long nativeResource, NativeHandle2 statsRecord);

    public final static native int bek(long nativeResource, NativeHandle2 statsRecord);

    public final static native double bel(long nativeResource, NativeHandle2 statsRecord);

    public final static native double bem(long nativeResource, NativeHandle2 statsRecord, int arg2, int arg3);

    public final static native int ben(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native int beo(long nativeResource, NativeHandle2 statsRecord, int arg2);

    /**
     * bep passes a float between an int and a boolean. A float holds 24 significant bits, so an
     * int above 16777216 may change when passed as one: 16777217 becomes 16777216.
     */
    public final static native int bep(long nativeResource, NativeHandle2 statsRecord, int arg2, float arg3, boolean arg4);

    public final static native int beq(long nativeResource, NativeHandle2 statsRecord, int arg2);

    public final static native void ber(long nativeResource, NativeHandle2 statsRecord, long arg2);

    public final static native String bes(long nativeResource, long arg1, boolean arg2);

    /**
     * bet and bew take one int and no handle and return a long, the same signature as as, bei and
     * cv.
     */
    public final static native long bet(int arg0);

    public final static native void beu(long nativeResource, int arg1, long arg2);

    public final static native void bev(long nativeResource);

    public final static native long bew(int arg0);

    public final static native void bex(long nativeResource);

    /**
     * bey takes no arguments and returns nothing, with no handle. A caller learns nothing from the
     * call itself except through an exception it raises.
     */
    public final static native void bey();

    /**
     * bez and dx both take one int and no handle and return nothing.
     */
    public final static native void bez(int arg0);

    public final static native long bf();

    /**
     * bfa takes a String and a boolean, with no handle, and returns a long.
     */
    public final static native long bfa(String arg0, boolean arg1);

    public final static native String bfb(long nativeResource);

    public final static native void bfc(long nativeResource);

    public final static native long bfd(long nativeResource, long arg1, int arg2);

    public final static native long bfe();

    /**
     * bff to bfi add a String form and a long form for MemberRecord. Sorted order places them
     * apart from the aze to azr run.
     */
    public final static native void bff(long nativeResource, MemberRecord memberRecord, String arg2);

    public final static native String bfg(long nativeResource, MemberRecord memberRecord);

    public final static native void bfh(long nativeResource, MemberRecord memberRecord, long arg2);

    public final static native long bfi(long nativeResource, MemberRecord memberRecord);

    /**
     * bfj takes an int and a long before the MemberRecord. bfk returns a long from the MemberGroup
     * and an int, and bfm returns a long from the MemberGroup alone.
     */
    public final static native void bfj(long nativeResource, MemberGroup memberGroup, int arg2, long arg3, MemberRecord memberRecord);

    public final static native long bfk(long nativeResource, MemberGroup memberGroup, int arg2);

    public final static native void bfl(long nativeResource, long arg1, MemberGroup memberGroup, long arg3);

    public final static native long bfm(long nativeResource, MemberGroup memberGroup);

    public final static native long bfn(long nativeResource, FlashBigCardList flashBigCardList);

    public final static native long bfo(long nativeResource);

    public final static native long bfp(long nativeResource);

    /**
     * bfq takes five Strings in a row after the CardRecord. Any two of them can be swapped without
     * a compile error.
     */
    public final static native void bfq(long nativeResource, CardRecord cardRecord, String arg2, String arg3, String arg4, String arg5, String arg6);

    public final static native void bfr(long nativeResource, CardRecord cardRecord);

    /**
     * bfs and bft share one signature, returning a String from a NativeHandle4, and bfu takes a
     * String with the same type. qh to qq later carry int[] and long values on it.
     */
    public final static native String bfs(long nativeResource, NativeHandle4 spanRecord);

    public final static native String bft(long nativeResource, NativeHandle4 spanRecord);

    public final static native void bfu(long nativeResource, NativeHandle4 spanRecord, String arg2);

    /**
     * bfv takes a String and no handle and returns a long, like An, de and dr.
     */
    public final static native long bfv(String arg0);

    /**
     * bfw and bfx share one signature, the NativeObject alone, and return nothing.
     */
    public final static native void bfw(long nativeResource, NativeObject labeledInt);

    public final static native void bfx(long nativeResource, NativeObject labeledInt);

    public final static native void bg(long nativeResource);

    public final static native long bh(long nativeResource);

    public final static native long bi(long nativeResource);

    public final static native long bj(long nativeResource);

    public final static native void bk(long nativeResource);

    public final static native void bl(long nativeResource);

    public final static native void bm(long nativeResource, long arg1, int arg2);

    /**
     * bn is the only method taking a short. A short holds -32768 to 32767, so a cast from int
     * wraps: (short) 40000 gives -25536.
     */
    public final static native void bn(long nativeResource, short arg1, int arg2);

    public final static native void bo(long nativeResource, int arg1);

    public final static native long bp(long nativeResource);

    public final static native int bq(long nativeResource, long arg1);

    public final static native int br(long nativeResource);

    public final static native long bs(long nativeResource);

    public final static native int bt(long nativeResource);

    public final static native int bu(long nativeResource);

    public final static native long bv(long nativeResource);

    public final static native long bw(long nativeResource);

    public final static native long bx(long nativeResource, long arg1);

    public final static native long by(long nativeResource);

    public final static native long bz(long nativeResource);

    public final static native void c(long nativeResource, EngineRecord engineRecord, long arg2);

    /**
     * ca takes three longs and returns a long, cb takes two and returns nothing, and cc takes
     * three and returns an int.
     */
    public final static native long ca(long nativeResource, long arg1, long arg2, long arg3);

    public final static native void cb(long nativeResource, long arg1, long arg2);

    public final static native int cc(long nativeResource, long arg1, long arg2, long arg3);

    /**
     * cd to cn are eleven consecutive methods that take nothing and return a long. With identical
     * signatures, calling the wrong one is invisible to the compiler.
     */
    public final static native long cd();

    public final static native long ce();

    public final static native long cf();

    public final static native long cg();

    public final static native long ch();

    public final static native long ci();

    public final static native long cj();

    public final static native long ck();

    public final static native long cl();

    public final static native long cm();

    public final static native long cn();

    /**
     * co takes four longs after the handle, and cs takes an int followed by four longs with no
     * handle. A swapped pair among the longs compiles in either.
     */
    public final static native int co(long nativeResource, long arg1, long arg2, long arg3, long arg4);

    public final static native int cp(long nativeResource);

    public final static native void cq(long nativeResource, int arg1);

    /**
     * cr takes an int and then a long with no handle, the same signature as an.
     */
    public final static native int cr(int arg0, long arg1);

    public final static native int cs(int arg0, long arg1, long arg2, long arg3, long arg4);

    public final static native boolean ct(long nativeResource, long arg1);

    public final static native void cu(long nativeResource);

    public final static native long cv(int arg0);

    public final static native long cw();

    /**
     * cx and cy take two ints and a long after the handle, and cy adds a second long; both return
     * nothing.
     */
    public final static native void cx(long nativeResource, int arg1, int arg2, long arg3);

    public final static native void cy(long nativeResource, int arg1, int arg2, long arg3, long arg4);

    /**
     * cz, da and db are the only methods that take a bare double with no handle, and each returns
     * a double. All three share that signature, so only the name separates them.
     */
    public final static native double cz(double d);

    public final static native long d(long nativeResource, EngineRecord engineRecord);

    public final static native double da(double d);

    public final static native double db(double d);

    public final static native void dc(long nativeResource);

    /**
     * dd and ds share one signature, a String in and an int out, as do dg and dt with two Strings.
     * None of them takes a handle.
     */
    public final static native int dd(String arg0);

    public final static native long de(String arg0);

    /**
     * df takes a String and an int, with no handle, and returns a String.
     */
    public final static native String df(String arg0, int arg1);

    public final static native int dg(String arg0, String arg1);

    /**
     * dh adds an int to the two Strings that dg takes.
     */
    public final static native int dh(String arg0, String arg1, int arg2);

    /**
     * di, dj, dn, dp, du and dz all take nothing and return a long.
     */
    public final static native long di();

    public final static native long dj();

    public final static native long dk(long nativeResource);

    public final static native long dl(long nativeResource);

    public final static native long dm(long nativeResource, long arg1, boolean arg2);

    public final static native long dn();

    /**
     * dp follows dn with no method named do between them, because Java reserves do as a keyword.
     * Do, near the top, is a separate legal name since identifiers are case-sensitive. Keywords
     * such as for, int, new and try cannot serve as new names either.
     */
    public final static native long dp();

    public final static native void dq(long nativeResource, long arg1, boolean arg2, boolean arg3);

    public final static native long dr(String arg0);

    public final static native int ds(String arg0);

    public final static native int dt(String arg0, String arg1);

    public final static native long du();

    /**
     * dv, dw, dx and dy take no handle. dv takes and returns nothing, dw returns an int, dx takes
     * an int and dy returns a boolean, so this class holds no state for them.
     */
    public final static native void dv();

    public final static native int dw();

    public final static native void dx(int arg0);

    public final static native boolean dy();

    public final static native long dz();

    public final static native void e(long nativeResource, EngineRecord engineRecord, String arg2);

    public final static native void ea(long nativeResource);

    public final static native int eb(long nativeResource);

    public final static native int ec(long nativeResource);

    public final static native int ed(long nativeResource);

    public final static native long ee(long nativeResource);

    /**
     * ef takes nothing and returns a String, and eg takes a String and returns a boolean; neither
     * takes a handle.
     */
    public final static native String ef();

    public final static native boolean eg(String arg0);

    public final static native String eh(long nativeResource);

    /**
     * ei and ej share one signature, a String after the handle returning a boolean, as do pw and
     * px.
     */
    public final static native boolean ei(long nativeResource, String arg1);

    public final static native boolean ej(long nativeResource, String arg1);

    public final static native long ek(long nativeResource, long arg1, long arg2);

    public final static native boolean el(long nativeResource, int arg1);

    public final static native boolean em(long nativeResource);

    /**
     * en returns a String, while eo and ep return an int, all three from a NativeHandleHolder and
     * one int. eo and ep share the whole signature.
     */
    public final static native String en(long nativeResource, NativeHandleHolder resultSet, int arg2);

    public final static native int eo(long nativeResource, NativeHandleHolder resultSet, int arg2);

    public final static native int ep(long nativeResource, NativeHandleHolder resultSet, int arg2);

    public final static native long eq();

    public final static native void er(long nativeResource);

    public final static native void es(long nativeResource);

    public final static native long et();

    public final static native long eu();

    public final static native void ev(long nativeResource);

    public final static native long ew(long nativeResource);

    public final static native long ex();

    public final static native void ey(long nativeResource);

    public final static native int ez(long nativeResource);

    public final static native String f(long nativeResource, EngineRecord engineRecord);

    public final static native int fa(long nativeResource, long arg1, int arg2);

    public final static native int fb(long nativeResource);

    public final static native int fc(long nativeResource, long arg1);

    public final static native long fd(long nativeResource, long arg1);

    /**
     * fe takes two longs and returns nothing, while fg and fh take the same two longs and return a
     * long.
     */
    public final static native void fe(long nativeResource, long arg1, long arg2);

    public final static native long ff(long nativeResource, long arg1);

    public final static native long fg(long nativeResource, long arg1, long arg2);

    public final static native long fh(long nativeResource, long arg1, long arg2);

    public final static native long fi(long nativeResource, long arg1);

    /**
     * fj and fk share one signature, three longs after the handle, and both return nothing.
     */
    public final static native void fj(long nativeResource, long arg1, long arg2, long arg3);

    public final static native void fk(long nativeResource, long arg1, long arg2, long arg3);

    /**
     * fl and fm take only the handle and return a boolean.
     */
    public final static native boolean fl(long nativeResource);

    public final static native boolean fm(long nativeResource);

    public final static native String fn(long nativeResource, long arg1);

    /**
     * BelrarenEngineInit is used without an import, so it resolves to a class in this package. The
     * same holds for every later signature that names it.
     */
    public final static native void fo(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    /**
     * From fo to gh, methods take a BelrarenEngineInit: longs from fo to gd, then Strings from ge
     * to gh. The single-letter g sorts into the middle.
     */
    public final static native long fp(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void fq(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long fr(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void fs(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long ft(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void fu(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long fv(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void fw(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long fx(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void fy(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long fz(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void g(long nativeResource, EngineRecord engineRecord, int arg2);

    public final static native void ga(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long gb(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void gc(long nativeResource, BelrarenEngineInit belrarenEngineInit, long arg2);

    public final static native long gd(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void ge(long nativeResource, BelrarenEngineInit belrarenEngineInit, String arg2);

    public final static native String gf(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native void gg(long nativeResource, BelrarenEngineInit belrarenEngineInit, String arg2);

    public final static native String gh(long nativeResource, BelrarenEngineInit belrarenEngineInit);

    public final static native long gi();

    public final static native void gj(long nativeResource);

    /**
     * From gk to gt, methods take a LongQuintet and carry only longs: five take one and five
     * return one.
     */
    public final static native void gk(long nativeResource, LongQuintet longQuintet, long arg2);

    public final static native long gl(long nativeResource, LongQuintet longQuintet);

    public final static native void gm(long nativeResource, LongQuintet longQuintet, long arg2);

    public final static native long gn(long nativeResource, LongQuintet longQuintet);

    public final static native void go(long nativeResource, LongQuintet longQuintet, long arg2);

    public final static native long gp(long nativeResource, LongQuintet longQuintet);

    public final static native void gq(long nativeResource, LongQuintet longQuintet, long arg2);

    public final static native long gr(long nativeResource, LongQuintet longQuintet);

    public final static native void gs(long nativeResource, LongQuintet longQuintet, long arg2);

    public final static native long gt(long nativeResource, LongQuintet longQuintet);

    public final static native long gu();

    public final static native void gv(long nativeResource);

    /**
     * gw to gz carry two longs on a DefinitionInfo. The many other methods that take one pass it
     * among plain values, as ajh and amw do.
     */
    public final static native void gw(long nativeResource, DefinitionInfo entryMetadata, long arg2);

    public final static native long gx(long nativeResource, DefinitionInfo entryMetadata);

    public final static native void gy(long nativeResource, DefinitionInfo entryMetadata, long arg2);

    public final static native long gz(long nativeResource, DefinitionInfo entryMetadata);

    public final static native int h(long nativeResource, EngineRecord engineRecord);

    public final static native long ha();

    public final static native void hb(long nativeResource);

    /**
     * From hc to hh, methods take an IntSequence: hc passes an int[] and hd returns one, followed
     * by two int forms.
     */
    public final static native void hc(long nativeResource, IntSequence intSequence, int[] arg2);

    public final static native int[] hd(long nativeResource, IntSequence intSequence);

    public final static native void he(long nativeResource, IntSequence intSequence, int arg2);

    public final static native int hf(long nativeResource, IntSequence intSequence);

    public final static native void hg(long nativeResource, IntSequence intSequence, int arg2);

    public final static native int hh(long nativeResource, IntSequence intSequence);

    public final static native long hi();

    public final static native void hj(long nativeResource);

    /**
     * hk to hn carry two longs on the DictHandle named longPair. rg later passes the same type
     * after an int and a long.
     */
    public final static native void hk(long nativeResource, DictHandle longPair, long arg2);

    public final static native long hl(long nativeResource, DictHandle longPair);

    public final static native void hm(long nativeResource, DictHandle longPair, long arg2);

    public final static native long hn(long nativeResource, DictHandle longPair);

    public final static native long ho();

    public final static native void hp(long nativeResource);

    /**
     * From hq to mu, every method except the single-letter ones takes a DisplayFlags. Most carry
     * booleans; the others carry a String at hq, hr, lp and lq, a long from hs to hv, at md and me
     * and from mr to mu, and an int at jp, jq, ld, le, lr, ls and from mn to mq.
     */
    public final static native void hq(long nativeResource, DisplayFlags displayFlags, String arg2);

    public final static native String hr(long nativeResource, DisplayFlags displayFlags);

    public final static native void hs(long nativeResource, DisplayFlags displayFlags, long arg2);

    public final static native long ht(long nativeResource, DisplayFlags displayFlags);

    public final static native void hu(long nativeResource, DisplayFlags displayFlags, long arg2);

    public final static native long hv(long nativeResource, DisplayFlags displayFlags);

    public final static native void hw(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean hx(long nativeResource, DisplayFlags displayFlags);

    public final static native void hy(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean hz(long nativeResource, DisplayFlags displayFlags);

    public final static native void i(long nativeResource, EngineRecord engineRecord, int arg2);

    public final static native void ia(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ib(long nativeResource, DisplayFlags displayFlags);

    public final static native void ic(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean id(long nativeResource, DisplayFlags displayFlags);

    public final static native void ie(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    /**
     * ie and ig sit side by side with no if between them. Java reserves if as a keyword, so no
     * method can take that name.
     */
    public final static native boolean ig(long nativeResource, DisplayFlags displayFlags);

    public final static native void ih(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ii(long nativeResource, DisplayFlags displayFlags);

    public final static native void ij(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ik(long nativeResource, DisplayFlags displayFlags);

    public final static native void il(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean im(long nativeResource, DisplayFlags displayFlags);

    public final static native void in(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean io(long nativeResource, DisplayFlags displayFlags);

    public final static native void ip(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean iq(long nativeResource, DisplayFlags displayFlags);

    public final static native void ir(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean is(long nativeResource, DisplayFlags displayFlags);

    public final static native void it(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean iu(long nativeResource, DisplayFlags displayFlags);

    public final static native void iv(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean iw(long nativeResource, DisplayFlags displayFlags);

    public final static native void ix(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean iy(long nativeResource, DisplayFlags displayFlags);

    public final static native void iz(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native int j(long nativeResource, EngineRecord engineRecord);

    public final static native boolean ja(long nativeResource, DisplayFlags displayFlags);

    public final static native void jb(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jc(long nativeResource, DisplayFlags displayFlags);

    public final static native void jd(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean je(long nativeResource, DisplayFlags displayFlags);

    public final static native void jf(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jg(long nativeResource, DisplayFlags displayFlags);

    public final static native void jh(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ji(long nativeResource, DisplayFlags displayFlags);

    public final static native void jj(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jk(long nativeResource, DisplayFlags displayFlags);

    public final static native void jl(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jm(long nativeResource, DisplayFlags displayFlags);

    public final static native void jn(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jo(long nativeResource, DisplayFlags displayFlags);

    public final static native void jp(long nativeResource, DisplayFlags displayFlags, int arg2);

    public final static native int jq(long nativeResource, DisplayFlags displayFlags);

    public final static native void jr(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean js(long nativeResource, DisplayFlags displayFlags);

    public final static native void jt(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ju(long nativeResource, DisplayFlags displayFlags);

    public final static native void jv(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jw(long nativeResource, DisplayFlags displayFlags);

    public final static native void jx(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean jy(long nativeResource, DisplayFlags displayFlags);

    public final static native void jz(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native void k(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native boolean ka(long nativeResource, DisplayFlags displayFlags);

    public final static native void kb(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean kc(long nativeResource, DisplayFlags displayFlags);

    public final static native void kd(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ke(long nativeResource, DisplayFlags displayFlags);

    public final static native void kf(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean kg(long nativeResource, DisplayFlags displayFlags);

    public final static native void kh(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ki(long nativeResource, DisplayFlags displayFlags);

    public final static native void kj(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean kk(long nativeResource, DisplayFlags displayFlags);

    public final static native void kl(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean km(long nativeResource, DisplayFlags displayFlags);

    public final static native void kn(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ko(long nativeResource, DisplayFlags displayFlags);

    public final static native void kp(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean kq(long nativeResource, DisplayFlags displayFlags);

    public final static native void kr(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ks(long nativeResource, DisplayFlags displayFlags);

    public final static native void kt(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ku(long nativeResource, DisplayFlags displayFlags);

    public final static native void kv(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean kw(long nativeResource, DisplayFlags displayFlags);

    public final static native void kx(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ky(long nativeResource, DisplayFlags displayFlags);

    public final static native void kz(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native long l(long nativeResource, EngineRecord engineRecord);

    public final static native boolean la(long nativeResource, DisplayFlags displayFlags);

    public final static native void lb(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lc(long nativeResource, DisplayFlags displayFlags);

    public final static native void ld(long nativeResource, DisplayFlags displayFlags, int arg2);

    public final static native int le(long nativeResource, DisplayFlags displayFlags);

    public final static native void lf(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lg(long nativeResource, DisplayFlags displayFlags);

    public final static native void lh(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean li(long nativeResource, DisplayFlags displayFlags);

    public final static native void lj(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lk(long nativeResource, DisplayFlags displayFlags);

    public final static native void ll(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lm(long nativeResource, DisplayFlags displayFlags);

    public final static native void ln(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lo(long nativeResource, DisplayFlags displayFlags);

    public final static native void lp(long nativeResource, DisplayFlags displayFlags, String arg2);

    public final static native String lq(long nativeResource, DisplayFlags displayFlags);

    public final static native void lr(long nativeResource, DisplayFlags displayFlags, int arg2);

    public final static native int ls(long nativeResource, DisplayFlags displayFlags);

    public final static native void lt(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lu(long nativeResource, DisplayFlags displayFlags);

    public final static native void lv(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean lw(long nativeResource, DisplayFlags displayFlags);

    public final static native void lx(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean ly(long nativeResource, DisplayFlags displayFlags);

    public final static native void lz(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native void m(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native boolean ma(long nativeResource, DisplayFlags displayFlags);

    public final static native void mb(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean mc(long nativeResource, DisplayFlags displayFlags);

    public final static native void md(long nativeResource, DisplayFlags displayFlags, long arg2);

    public final static native long me(long nativeResource, DisplayFlags displayFlags);

    public final static native void mf(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean mg(long nativeResource, DisplayFlags displayFlags);

    public final static native void mh(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean mi(long nativeResource, DisplayFlags displayFlags);

    public final static native void mj(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean mk(long nativeResource, DisplayFlags displayFlags);

    public final static native void ml(long nativeResource, DisplayFlags displayFlags, boolean arg2);

    public final static native boolean mm(long nativeResource, DisplayFlags displayFlags);

    public final static native void mn(long nativeResource, DisplayFlags displayFlags, int arg2);

    public final static native int mo(long nativeResource, DisplayFlags displayFlags);

    public final static native void mp(long nativeResource, DisplayFlags displayFlags, int arg2);

    public final static native int mq(long nativeResource, DisplayFlags displayFlags);

    public final static native void mr(long nativeResource, DisplayFlags displayFlags, long arg2);

    public final static native long ms(long nativeResource, DisplayFlags displayFlags);

    public final static native void mt(long nativeResource, DisplayFlags displayFlags, long arg2);

    public final static native long mu(long nativeResource, DisplayFlags displayFlags);

    public final static native long mv();

    public final static native void mw(long nativeResource);

    /**
     * From here to ok, every method takes an EntryLinks. nn and nr also take a DefinitionInfo
     * beside the long, while no and ns return only a long.
     */
    public final static native void mx(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long my(long nativeResource, EntryLinks entryLinks);

    public final static native void mz(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long n(long nativeResource, EngineRecord engineRecord);

    public final static native long na(long nativeResource, EntryLinks entryLinks);

    public final static native void nb(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long nc(long nativeResource, EntryLinks entryLinks);

    public final static native void nd(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long ne(long nativeResource, EntryLinks entryLinks);

    public final static native void nf(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long ng(long nativeResource, EntryLinks entryLinks);

    public final static native void nh(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long ni(long nativeResource, EntryLinks entryLinks);

    public final static native void nj(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long nk(long nativeResource, EntryLinks entryLinks);

    public final static native void nl(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long nm(long nativeResource, EntryLinks entryLinks);

    public final static native void nn(long nativeResource, EntryLinks entryLinks, long arg2, DefinitionInfo entryMetadata);

    public final static native long no(long nativeResource, EntryLinks entryLinks);

    /**
     * np and nq, with nt and nu, carry the only int values on EntryLinks; every other value in
     * that run is a long.
     */
    public final static native void np(long nativeResource, EntryLinks entryLinks, int arg2);

    public final static native int nq(long nativeResource, EntryLinks entryLinks);

    public final static native void nr(long nativeResource, EntryLinks entryLinks, long arg2, DefinitionInfo entryMetadata);

    public final static native long ns(long nativeResource, EntryLinks entryLinks);

    public final static native void nt(long nativeResource, EntryLinks entryLinks, int arg2);

    public final static native int nu(long nativeResource, EntryLinks entryLinks);

    public final static native void nv(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long nw(long nativeResource, EntryLinks entryLinks);

    public final static native void nx(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long ny(long nativeResource, EntryLinks entryLinks);

    public final static native void nz(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native void o(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native long oa(long nativeResource, EntryLinks entryLinks);

    public final static native void ob(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long oc(long nativeResource, EntryLinks entryLinks);

    public final static native void od(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long oe(long nativeResource, EntryLinks entryLinks);

    public final static native void of(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long og(long nativeResource, EntryLinks entryLinks);

    public final static native void oh(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long oi(long nativeResource, EntryLinks entryLinks);

    public final static native void oj(long nativeResource, EntryLinks entryLinks, long arg2);

    public final static native long ok(long nativeResource, EntryLinks entryLinks);

    public final static native long ol();

    public final static native void om(long nativeResource);

    /**
     * From on to ou, methods take a LabeledRecord: a String at on and oo, then longs from op to
     * ou.
     */
    public final static native void on(long nativeResource, LabeledRecord labeledRecord, String arg2);

    public final static native String oo(long nativeResource, LabeledRecord labeledRecord);

    public final static native void op(long nativeResource, LabeledRecord labeledRecord, long arg2);

    public final static native long oq(long nativeResource, LabeledRecord labeledRecord);

    public final static native void or(long nativeResource, LabeledRecord labeledRecord, long arg2);

    public final static native long os(long nativeResource, LabeledRecord labeledRecord);

    public final static native void ot(long nativeResource, LabeledRecord labeledRecord, long arg2);

    public final static native long ou(long nativeResource, LabeledRecord labeledRecord);

    public final static native long ov();

    public final static native void ow(long nativeResource);

    /**
     * ox to pe carry four longs on a LongQuad, with p sorted in between.
     */
    public final static native void ox(long nativeResource, LongQuad longQuad, long arg2);

    public final static native long oy(long nativeResource, LongQuad longQuad);

    public final static native void oz(long nativeResource, LongQuad longQuad, long arg2);

    public final static native long p(long nativeResource, EngineRecord engineRecord);

    public final static native long pa(long nativeResource, LongQuad longQuad);

    public final static native void pb(long nativeResource, LongQuad longQuad, long arg2);

    public final static native long pc(long nativeResource, LongQuad longQuad);

    public final static native void pd(long nativeResource, LongQuad longQuad, long arg2);

    public final static native long pe(long nativeResource, LongQuad longQuad);

    public final static native long pf();

    public final static native void pg(long nativeResource);

    /**
     * ph to po alternate on a RangeInfo between a long, at ph, pi, pl and pm, and an int, at pj,
     * pk, pn and po.
     */
    public final static native void ph(long nativeResource, RangeInfo rangeInfo, long arg2);

    public final static native long pi(long nativeResource, RangeInfo rangeInfo);

    public final static native void pj(long nativeResource, RangeInfo rangeInfo, int arg2);

    public final static native int pk(long nativeResource, RangeInfo rangeInfo);

    public final static native void pl(long nativeResource, RangeInfo rangeInfo, long arg2);

    public final static native long pm(long nativeResource, RangeInfo rangeInfo);

    public final static native void pn(long nativeResource, RangeInfo rangeInfo, int arg2);

    public final static native int po(long nativeResource, RangeInfo rangeInfo);

    public final static native long pp();

    public final static native void pq(long nativeResource);

    /**
     * The BelrarenEngineInit comes last, after two longs that share one type and cannot be told apart
     * by the compiler.
     */
    public final static native long pr(long nativeResource, long arg1, long arg2, BelrarenEngineInit belrarenEngineInit);

    public final static native long ps(long nativeResource);

    /**
     * pt and pu share one signature, a long in and an int out.
     */
    public final static native int pt(long nativeResource, long arg1);

    public final static native int pu(long nativeResource, long arg1);

    /**
     * pv takes a String and returns an int, while pw and px take a String and return a boolean.
     */
    public final static native int pv(long nativeResource, String arg1);

    public final static native boolean pw(long nativeResource, String arg1);

    public final static native boolean px(long nativeResource, String arg1);

    public final static native long py(long nativeResource);

    public final static native long pz(long nativeResource);

    public final static native void q(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native long qa(long nativeResource);

    public final static native long qb(long nativeResource);

    public final static native long qc(long nativeResource);

    public final static native boolean qd(long nativeResource, long arg1);

    public final static native boolean qe(long nativeResource);

    /**
     * qf takes a long and three Strings after the handle and returns a String. Its three Strings
     * can be reordered without a compile error.
     */
    public final static native String qf(long nativeResource, long arg1, String arg2, String arg3, String arg4);

    public final static native void qg(long nativeResource);

    /**
     * qh and qj take an int[], while qi and qk return an int[], all on the same NativeHandle4.
     */
    public final static native void qh(long nativeResource, NativeHandle4 spanRecord, int[] arg2);

    public final static native int[] qi(long nativeResource, NativeHandle4 spanRecord);

    public final static native void qj(long nativeResource, NativeHandle4 spanRecord, int[] arg2);

    public final static native int[] qk(long nativeResource, NativeHandle4 spanRecord);

    /**
     * ql to qq carry three longs on the NativeHandle4 named spanRecord.
     */
    public final static native void ql(long nativeResource, NativeHandle4 spanRecord, long arg2);

    public final static native long qm(long nativeResource, NativeHandle4 spanRecord);

    public final static native void qn(long nativeResource, NativeHandle4 spanRecord, long arg2);

    public final static native long qo(long nativeResource, NativeHandle4 spanRecord);

    public final static native void qp(long nativeResource, NativeHandle4 spanRecord, long arg2);

    public final static native long qq(long nativeResource, NativeHandle4 spanRecord);

    public final static native long qr();

    public final static native void qs(long nativeResource);

    public final static native int qt(long nativeResource);

    public final static native int qu(long nativeResource, int arg1);

    public final static native int qv(long nativeResource, int arg1);

    public final static native boolean qw(long nativeResource);

    public final static native boolean qx(long nativeResource);

    /**
     * qy and qz share one signature, an int in and a boolean out.
     */
    public final static native boolean qy(long nativeResource, int arg1);

    public final static native boolean qz(long nativeResource, int arg1);

    public final static native long r(long nativeResource, EngineRecord engineRecord);

    public final static native long ra(long nativeResource, int arg1);

    /**
     * rb takes two longs and a boolean and returns nothing.
     */
    public final static native void rb(long nativeResource, long arg1, long arg2, boolean arg3);

    /**
     * rc and rd share one signature: two ints, a long and a NativeHandle4, returning an int.
     */
    public final static native int rc(long nativeResource, int arg1, int arg2, long arg3, NativeHandle4 spanRecord);

    public final static native int rd(long nativeResource, int arg1, int arg2, long arg3, NativeHandle4 spanRecord);

    public final static native int re(long nativeResource, int arg1, int arg2);

    public final static native int rf(long nativeResource, int arg1, int arg2);

    /**
     * rg passes a DictHandle after an int and a long and returns nothing.
     */
    public final static native void rg(long nativeResource, int arg1, long arg2, DictHandle longPair);

    /**
     * rh, ri, rk, rn and rt, like apg and axn, take two ints after the handle and return a
     * boolean.
     */
    public final static native boolean rh(long nativeResource, int arg1, int arg2);

    public final static native boolean ri(long nativeResource, int arg1, int arg2);

    /**
     * rj and ro share one signature: two ints, a boolean and a long, returning an int.
     */
    public final static native int rj(long nativeResource, int arg1, int arg2, boolean arg3, long arg4);

    public final static native boolean rk(long nativeResource, int arg1, int arg2);

    public final static native int rl(long nativeResource, int arg1, int arg2, long arg3);

    /**
     * rm takes two ints and a String, rr three ints and a String, and ru one int and a String. The
     * number of ints is the only difference in shape.
     */
    public final static native int rm(long nativeResource, int arg1, int arg2, String arg3);

    public final static native boolean rn(long nativeResource, int arg1, int arg2);

    public final static native int ro(long nativeResource, int arg1, int arg2, boolean arg3, long arg4);

    public final static native int rp(long nativeResource, int arg1, int arg2);

    public final static native int rq(long nativeResource, int arg1, int arg2);

    public final static native int rr(long nativeResource, int arg1, int arg2, int arg3, String arg4);

    public final static native int rs(long nativeResource, int arg1, int arg2);

    public final static native boolean rt(long nativeResource, int arg1, int arg2);

    public final static native int ru(long nativeResource, int arg1, String arg2);

    /**
     * rv takes two ints after the handle and returns a long.
     */
    public final static native long rv(long nativeResource, int arg1, int arg2);

    /**
     * rw takes a long, an int and two booleans and returns a String.
     */
    public final static native String rw(long nativeResource, long arg1, int arg2, boolean arg3, boolean arg4);

    public final static native int rx(long nativeResource);

    public final static native long ry();

    public final static native boolean rz(long nativeResource, long arg1, int arg2, boolean arg3);

    public final static native void s(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native boolean sa(long nativeResource, int arg1);

    public final static native long sb(long nativeResource, int arg1);

    public final static native long sc(long nativeResource, int arg1);

    /**
     * sd and so share one signature, two longs in and an int out.
     */
    public final static native int sd(long nativeResource, long arg1, long arg2);

    public final static native long se(long nativeResource, long arg1);

    public final static native long sf(long nativeResource, long arg1);

    public final static native int sg(long nativeResource, long arg1);

    public final static native int sh(long nativeResource, long arg1, int arg2);

    public final static native int si(long nativeResource, long arg1, int arg2);

    /**
     * sj takes seven parameters: two longs, two booleans and two Strings after the handle, each
     * pair of one type, so swapping within a pair compiles.
     */
    public final static native int sj(long nativeResource, long arg1, long arg2, boolean arg3, boolean arg4, String arg5, String arg6);

    public final static native int sk(long nativeResource, long arg1);

    /**
     * sl, sm and su share one signature: a long and a String in, an int out.
     */
    public final static native int sl(long nativeResource, long arg1, String arg2);

    public final static native int sm(long nativeResource, long arg1, String arg2);

    public final static native long sn(long nativeResource, long arg1);

    public final static native int so(long nativeResource, long arg1, long arg2);

    /**
     * sp and sr take a long and return a boolean, the same signature as aks, akt, aku, ct and qd.
     */
    public final static native boolean sp(long nativeResource, long arg1);

    public final static native int sq(long nativeResource, long arg1);

    public final static native boolean sr(long nativeResource, long arg1);

    public final static native String ss(long nativeResource, long arg1);

    /**
     * st and sw share one signature with Ea: an int and a long in, a long out.
     */
    public final static native long st(long nativeResource, int arg1, long arg2);

    public final static native int su(long nativeResource, long arg1, String arg2);

    public final static native long sv(long nativeResource, long arg1);

    public final static native long sw(long nativeResource, int arg1, long arg2);

    public final static native long sx(long nativeResource);

    public final static native int sy(long nativeResource);

    /**
     * sz passes a DefinitionInfo after three longs and returns an int.
     */
    public final static native int sz(long nativeResource, long arg1, long arg2, long arg3, DefinitionInfo entryMetadata);

    public final static native long t(long nativeResource, EngineRecord engineRecord);

    public final static native long ta(long nativeResource, int arg1, int arg2);

    public final static native void tb(long nativeResource, long arg1);

    public final static native int tc(long nativeResource, int arg1);

    public final static native int td(long nativeResource);

    /**
     * te to th carry two floats on a Vector2. tk to tx then pass a Vector2 beside a long in the
     * Segment and Quad methods.
     */
    public final static native void te(long nativeResource, Vector2 vector2, float arg2);

    public final static native float tf(long nativeResource, Vector2 vector2);

    public final static native void tg(long nativeResource, Vector2 vector2, float arg2);

    public final static native float th(long nativeResource, Vector2 vector2);

    public final static native long ti();

    public final static native void tj(long nativeResource);

    /**
     * From tk to tn, methods take a Segment: tk and tm each pass a Vector2 beside the long, and tl
     * and tn return only a long.
     */
    public final static native void tk(long nativeResource, Segment segment, long arg2, Vector2 vector2);

    public final static native long tl(long nativeResource, Segment segment);

    public final static native void tm(long nativeResource, Segment segment, long arg2, Vector2 vector2);

    public final static native long tn(long nativeResource, Segment segment);

    public final static native long to();

    public final static native void tp(long nativeResource);

    /**
     * tq to tx take a Quad in four repeats of one shape: a long with a Vector2 going in and a long
     * coming out.
     */
    public final static native void tq(long nativeResource, Quad quad, long arg2, Vector2 vector2);

    public final static native long tr(long nativeResource, Quad quad);

    public final static native void ts(long nativeResource, Quad quad, long arg2, Vector2 vector2);

    public final static native long tt(long nativeResource, Quad quad);

    public final static native void tu(long nativeResource, Quad quad, long arg2, Vector2 vector2);

    public final static native long tv(long nativeResource, Quad quad);

    public final static native void tw(long nativeResource, Quad quad, long arg2, Vector2 vector2);

    public final static native long tx(long nativeResource, Quad quad);

    public final static native long ty();

    public final static native void tz(long nativeResource);

    public final static native void u(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native int ua(long nativeResource);

    public final static native int ub(long nativeResource);

    public final static native boolean uc(long nativeResource);

    public final static native boolean ud(long nativeResource);

    public final static native int ue(long nativeResource, long arg1);

    /**
     * uf takes three longs and an int after the handle and returns an int.
     */
    public final static native int uf(long nativeResource, long arg1, long arg2, long arg3, int arg4);

    public final static native int ug(long nativeResource);

    public final static native int uh(long nativeResource, long arg1);

    public final static native int ui(long nativeResource);

    public final static native int uj(long nativeResource, String arg1, long arg2);

    /**
     * uk takes an int, a long and an int and returns a long.
     */
    public final static native long uk(long nativeResource, int arg1, long arg2, int arg3);

    public final static native String ul(long nativeResource, int arg1, boolean arg2);

    public final static native boolean um(long nativeResource, int arg1);

    public final static native boolean un(long nativeResource, int arg1);

    public final static native boolean uo(long nativeResource, int arg1);

    public final static native long up(long nativeResource, int arg1);

    /**
     * uq takes two ints and two booleans and returns nothing.
     */
    public final static native void uq(long nativeResource, int arg1, int arg2, boolean arg3, boolean arg4);

    public final static native void ur(long nativeResource, boolean arg1);

    public final static native boolean us(long nativeResource);

    public final static native int ut(long nativeResource, int arg1);

    /**
     * uu to ux carry two ints on an IndexPair.
     */
    public final static native void uu(long nativeResource, IndexPair indexPair, int arg2);

    public final static native int uv(long nativeResource, IndexPair indexPair);

    public final static native void uw(long nativeResource, IndexPair indexPair, int arg2);

    public final static native int ux(long nativeResource, IndexPair indexPair);

    public final static native long uy();

    public final static native void uz(long nativeResource);

    public final static native long v(long nativeResource, EngineRecord engineRecord);

    /**
     * From va to wb, methods take an OptionFlags. Most carry booleans, with doubles from vi to vp
     * and an int at vs and vt; w sorts into the run. yo later passes an OptionFlags with a
     * SettingsBlock.
     */
    public final static native void va(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vb(long nativeResource, OptionFlags optionFlags);

    public final static native void vc(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vd(long nativeResource, OptionFlags optionFlags);

    public final static native void ve(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vf(long nativeResource, OptionFlags optionFlags);

    public final static native void vg(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vh(long nativeResource, OptionFlags optionFlags);

    /**
     * A double holds 53 significant bits, so a long above 9007199254740992 may round when
     * converted: (double) 9007199254740993L gives 9007199254740992.
     */
    public final static native void vi(long nativeResource, OptionFlags optionFlags, double arg2);

    public final static native double vj(long nativeResource, OptionFlags optionFlags);

    public final static native void vk(long nativeResource, OptionFlags optionFlags, double arg2);

    public final static native double vl(long nativeResource, OptionFlags optionFlags);

    public final static native void vm(long nativeResource, OptionFlags optionFlags, double arg2);

    public final static native double vn(long nativeResource, OptionFlags optionFlags);

    public final static native void vo(long nativeResource, OptionFlags optionFlags, double arg2);

    public final static native double vp(long nativeResource, OptionFlags optionFlags);

    public final static native void vq(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vr(long nativeResource, OptionFlags optionFlags);

    public final static native void vs(long nativeResource, OptionFlags optionFlags, int arg2);

    public final static native int vt(long nativeResource, OptionFlags optionFlags);

    public final static native void vu(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vv(long nativeResource, OptionFlags optionFlags);

    public final static native void vw(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vx(long nativeResource, OptionFlags optionFlags);

    public final static native void vy(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean vz(long nativeResource, OptionFlags optionFlags);

    public final static native void w(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native void wa(long nativeResource, OptionFlags optionFlags, boolean arg2);

    public final static native boolean wb(long nativeResource, OptionFlags optionFlags);

    public final static native long wc();

    public final static native void wd(long nativeResource);

    /**
     * From we to wt, methods take a NumericSeries: an int at we and wf, a double[] at wg and wh,
     * doubles from wi to wp and longs from wq to wt. aao passes one beside a SettingsBlock.
     */
    public final static native void we(long nativeResource, NumericSeries numericSeries, int arg2);

    public final static native int wf(long nativeResource, NumericSeries numericSeries);

    /**
     * wg passes a double[] and wh returns one. The array's fixed length is the only count of
     * values that Java passes or receives.
     */
    public final static native void wg(long nativeResource, NumericSeries numericSeries, double[] arg2);

    public final static native double[] wh(long nativeResource, NumericSeries numericSeries);

    public final static native void wi(long nativeResource, NumericSeries numericSeries, double arg2);

    public final static native double wj(long nativeResource, NumericSeries numericSeries);

    public final static native void wk(long nativeResource, NumericSeries numericSeries, double arg2);

    public final static native double wl(long nativeResource, NumericSeries numericSeries);

    public final static native void wm(long nativeResource, NumericSeries numericSeries, double arg2);

    public final static native double wn(long nativeResource, NumericSeries numericSeries);

    public final static native void wo(long nativeResource, NumericSeries numericSeries, double arg2);

    public final static native double wp(long nativeResource, NumericSeries numericSeries);

    public final static native void wq(long nativeResource, NumericSeries numericSeries, long arg2);

    public final static native long wr(long nativeResource, NumericSeries numericSeries);

    public final static native void ws(long nativeResource, NumericSeries numericSeries, long arg2);

    public final static native long wt(long nativeResource, NumericSeries numericSeries);

    public final static native long wu();

    public final static native void wv(long nativeResource);

    /**
     * From ww to yz, methods take a SettingsBlock again. Most carry booleans, with longs at xq,
     * xr, xu, xv, ym and yn, a double at xy and xz, and a long with an OptionFlags at yo; x and y
     * sort into the run.
     */
    public final static native void ww(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean wx(long nativeResource, SettingsBlock settingsBlock);

    public final static native void wy(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean wz(long nativeResource, SettingsBlock settingsBlock);

    public final static native long x(long nativeResource, EngineRecord engineRecord);

    public final static native void xa(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xb(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xc(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xd(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xe(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xf(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xg(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xh(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xi(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xj(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xk(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xl(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xm(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xn(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xo(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xp(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xq(long nativeResource, SettingsBlock settingsBlock, long arg2);

    public final static native long xr(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xs(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xt(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xu(long nativeResource, SettingsBlock settingsBlock, long arg2);

    public final static native long xv(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xw(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean xx(long nativeResource, SettingsBlock settingsBlock);

    public final static native void xy(long nativeResource, SettingsBlock settingsBlock, double arg2);

    public final static native double xz(long nativeResource, SettingsBlock settingsBlock);

    public final static native void y(long nativeResource, EngineRecord engineRecord, long arg2);

    public final static native void ya(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yb(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yc(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yd(long nativeResource, SettingsBlock settingsBlock);

    public final static native void ye(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yf(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yg(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yh(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yi(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yj(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yk(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yl(long nativeResource, SettingsBlock settingsBlock);

    public final static native void ym(long nativeResource, SettingsBlock settingsBlock, long arg2);

    public final static native long yn(long nativeResource, SettingsBlock settingsBlock);

    /**
     * yo is the only SettingsBlock method that passes an OptionFlags. In the other run, aao passes
     * a NumericSeries instead.
     */
    public final static native void yo(long nativeResource, SettingsBlock settingsBlock, long arg2, OptionFlags optionFlags);

    public final static native long yp(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yq(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yr(long nativeResource, SettingsBlock settingsBlock);

    public final static native void ys(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yt(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yu(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yv(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yw(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yx(long nativeResource, SettingsBlock settingsBlock);

    public final static native void yy(long nativeResource, SettingsBlock settingsBlock, boolean arg2);

    public final static native boolean yz(long nativeResource, SettingsBlock settingsBlock);

    /**
     * z, last in sorted order, takes an EngineRecord after the handle, as every single-letter
     * method does, and returns a long.
     */
    public final static native long z(long nativeResource, EngineRecord engineRecord);
}
