/*
 * Adapts many different one-argument operations to the single Consumer interface. The byte kind,
 * fixed at construction, picks one branch of accept. That branch casts the stored target and the
 * incoming argument to its own types, then adds, prints, records or forwards the argument.
 * Instances share no state beyond their two final fields. The caller must pair each kind with a
 * target of the matching type, or the first accept fails with a ClassCastException.
 */
package unnamed;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import org.apache.commons.codec.language.bm.PhoneticEngine;
import org.apache.commons.codec.language.bm.Rule;
import org.apache.commons.compress.archivers.Lister;
import org.apache.commons.compress.archivers.dump.DumpArchiveEntry;
import org.apache.commons.compress.archivers.dump.DumpArchiveInputStream;
import org.apache.commons.compress.archivers.sevenz.SevenZMethodConfiguration;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.compress.harmony.pack200.CPSignature;
import org.apache.commons.compress.harmony.pack200.CpBands;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.function.IOIntConsumer;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;
import org.apache.commons.lang3.ArchUtils;
import org.apache.commons.lang3.CharSet;
import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.Functions;
import org.apache.commons.lang3.arch.Processor;
import org.apache.commons.lang3.concurrent.BackgroundInitializer;
import org.apache.commons.lang3.concurrent.MultiBackgroundInitializer;
import org.apache.commons.lang3.function.Failable;
import org.apache.commons.lang3.function.FailableConsumer;
import org.apache.commons.lang3.text.StrBuilder;
import org.apache.commons.lang3.time.FastDateParser;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class DispatchingConsumer
implements Consumer {
    /**
     * Selects the branch in accept; values 0 to 22 have their own case and any other value falls
     * to the default.
     */
    public final byte kind;
    /**
     * Receiver of the operation; its required type depends on kind, for example an AndFileFilter
     * for 0 or a PrintStream for 7.
     */
    public final Object target;

    public DispatchingConsumer(Object object, byte kind) {
        this.kind = kind;
        this.target = object;
    }

    @Override
    public final void accept(Object t) {
        // Each case ends with return, so exactly one branch runs per call and nothing falls
        // through to the next case.
        switch (this.kind) {
            case 0: {
                ((AndFileFilter)this.target).addFileFilter((IOFileFilter)t);
                return;
            }
            case 1: {
                ArchUtils.a((Processor)this.target, (String)t);
                return;
            }
            case 2: {
                ((CharSet)this.target).add((String)t);
                return;
            }
            case 3: {
                ((Function)this.target).apply(t);
                return;
            }
            case 4: {
                CpBands.h((CpBands)this.target, (CPSignature)t);
                return;
            }
            case 5: {
                DumpArchiveInputStream.d((DumpArchiveInputStream)this.target, (DumpArchiveEntry)t);
                return;
            }
            case 6: {
                EnumUtils.a((EnumSet)this.target, (Enum)t);
                return;
            }
            case 7: {
                ((PrintStream)this.target).println((String)t);
                return;
            }
            case 8: {
                ((PrintWriter)this.target).println((String)t);
                return;
            }
            case 9: {
                Failable.c((FailableConsumer)this.target, t);
                return;
            }
            case 10: {
                FastDateParser.a((StringBuilder)this.target, (String)t);
                return;
            }
            case 11: {
                ((FileAlterationMonitor)this.target).addObserver((FileAlterationObserver)t);
                return;
            }
            case 12: {
                ((Exception)this.target).addSuppressed((Exception)t);
                return;
            }
            case 13: {
                Functions.i((Functions.FailableConsumer)this.target, t);
                return;
            }
            case 14: {
                IOIntConsumer.c((IOIntConsumer)this.target, (Integer)t);
                return;
            }
            case 15: {
                ((IOException)this.target).addSuppressed((Exception)t);
                return;
            }
            case 16: {
                Lister.a((Lister)this.target, (TarArchiveEntry)t);
                return;
            }
            case 17: {
                MultiBackgroundInitializer.b((ExecutorService)this.target, (BackgroundInitializer)t);
                return;
            }
            case 18: {
                ((OrFileFilter)this.target).addFileFilter((IOFileFilter)t);
                return;
            }
            case 19: {
                PhoneticEngine.c((Map)this.target, (Rule.Phoneme)t);
                return;
            }
            case 20: {
                ((Elements)this.target).add((Element)t);
                return;
            }
            case 21: {
                ((LinkedList)this.target).addLast((SevenZMethodConfiguration)t);
                return;
            }
            case 22: {
                ((StrBuilder)this.target).append(t);
                return;
            }
            // Every kind outside 0 to 22, including negative bytes, lands here, so a wrong kind
            // surfaces as a ClassCastException on the ZipFile cast rather than being ignored.
            default: {
                ZipFile.d((ZipFile)this.target, (ZipArchiveEntry)t);
                return;
            }
        }
    }
}
