/*
 * Immutable value object for a log request: two timestamps, client info, an optional numeric
 * source, an optional source name and the list of events. The quality-of-service tier is not
 * stored; every instance uses kv0.DEFAULT. equals, hashCode and toString all cover the same six
 * fields plus that constant tier, so the three stay consistent.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogRequestBase {
   public final long requestTimeMs;
   public final long requestUptimeMs;
   public final z7 clientInfo;
   public final Integer logSource;
   public final String logSourceName;
   public final ArrayList logEvents;

   public LogRequest(long requestTimeMs, long requestUptimeMs, z7 clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
      super();
      kv0 qosTier = kv0.DEFAULT;
      this.requestTimeMs = requestTimeMs;
      this.requestUptimeMs = requestUptimeMs;
      this.clientInfo = clientInfo;
      this.logSource = logSource;
      this.logSourceName = logSourceName;
      this.logEvents = logEvents;
   }

   /**
    * Two requests are equal when their timestamps, client info, source, source name and event list
    * all match. clientInfo and logEvents must be non-null on this instance, because their equals
    * methods are called on them directly.
    */
   public final boolean equals(Object other) {
      boolean result = true;
      boolean equal = true;
      if(other == this) {
         result = equal;
      } else {
         if(other instanceof LogRequestBase) {
            LogRequest request = (LogRequest)((LogRequestBase)other);
            if(this.requestTimeMs == request.requestTimeMs && this.requestUptimeMs == request.requestUptimeMs && this.clientInfo.equals(request.clientInfo)) {
               Integer otherSource = request.logSource;
               Integer source = this.logSource;
               Boolean sourceEqual;
               // The source and source name are compared null-safely: two nulls match, but null
               // never matches a value.
               if(source == null) {
                  sourceEqual = Boolean.valueOf(otherSource == null);
               } else {
                  sourceEqual = Boolean.valueOf(source.equals(otherSource));
               }

               if(sourceEqual.booleanValue()) {
                  String otherSourceName = request.logSourceName;
                  String sourceName = this.logSourceName;
                  Boolean sourceNameEqual;
                  if(sourceName == null) {
                     sourceNameEqual = Boolean.valueOf(otherSourceName == null);
                  } else {
                     sourceNameEqual = Boolean.valueOf(sourceName.equals(otherSourceName));
                  }

                  // ArrayList equality is element by element and in order, so the same events in a
                  // different order compare unequal.
                  if(sourceNameEqual.booleanValue() && this.logEvents.equals(request.logEvents)) {
                     kv0 qosTier = kv0.DEFAULT;
                     // Both sides are the constant DEFAULT, so this test always passes once the
                     // other fields have matched.
                     if(qosTier.equals(qosTier)) {
                        result = equal;
                        return result;
                     }
                  }
               }
            }
         }

         result = false;
      }

      return result;
   }

   public final int hashCode() {
      long requestTimeMs = this.requestTimeMs;
      long requestUptimeMs = this.requestUptimeMs;
      // Each long is folded into an int by XOR-ing its high and low 32 bits, so 5L gives 5. The
      // running value is then XOR-ed with 1000003 and multiplied by 1000003 before each next
      // field; int overflow simply wraps. For example, a requestTimeMs of 1 gives 1 ^ 1000003 =
      // 1000002 before the multiply.
      int hash = ((int)(requestTimeMs >>> 32 ^ requestTimeMs) ^ 1000003) * 1000003 ^ (int)(requestUptimeMs >>> 32 ^ requestUptimeMs);
      int clientInfoHash = this.clientInfo.hashCode();
      int withClientInfo = hash * 1000003 ^ clientInfoHash;
      Integer logSource = this.logSource;
      int logSourceHash;
      // A null source hashes to 0, which matches equals treating two nulls as equal; the same
      // holds for the source name below.
      if(logSource == null) {
         logSourceHash = 0;
      } else {
         logSourceHash = logSource.hashCode();
      }

      // The multiply for the next field is done here, so the source name hash is only XOR-ed in on
      // the next step.
      int withLogSource = (withClientInfo * 1000003 ^ logSourceHash) * 1000003;
      String logSourceName = this.logSourceName;
      int logSourceNameHash;
      if(logSourceName == null) {
         logSourceNameHash = 0;
      } else {
         logSourceNameHash = logSourceName.hashCode();
      }

      int withLogSourceName = logSourceNameHash ^ withLogSource;
      int logEventsHash = this.logEvents.hashCode();
      int withLogEvents = withLogSourceName * 1000003 ^ logEventsHash;
      int qosTierHash = kv0.DEFAULT.hashCode();
      return withLogEvents * 1000003 ^ qosTierHash;
   }

   /**
    * Produces "LogRequest{requestTimeMs=…, requestUptimeMs=…, clientInfo=…, logSource=…,
    * logSourceName=…, logEvents=…, qosTier=…}". Null source fields print as "null".
    */
   public final String toString() {
      long requestTimeMs = this.requestTimeMs;
      long requestUptimeMs = this.requestUptimeMs;
      z7 clientInfo = this.clientInfo;
      Integer logSource = this.logSource;
      String logSourceName = this.logSourceName;
      ArrayList logEvents = this.logEvents;
      kv0 qosTier = kv0.DEFAULT;
      StringBuilder builder = new StringBuilder("LogRequest{requestTimeMs=");
      builder.append(requestTimeMs);
      builder.append(", requestUptimeMs=");
      builder.append(requestUptimeMs);
      builder.append(", clientInfo=");
      builder.append(clientInfo);
      builder.append(", logSource=");
      builder.append(logSource);
      builder.append(", logSourceName=");
      builder.append(logSourceName);
      builder.append(", logEvents=");
      builder.append(logEvents);
      builder.append(", qosTier=");
      builder.append(qosTier);
      builder.append("}");
      return builder.toString();
   }
}
