/*
 * Holds a billing response code, sub-response code and debug message, and formats them for logs.
 * createDefault hands out a ResultBuilder that already has sub-response code 0 and an empty debug
 * message.
 */
package unnamed;

/** Represents the outcome of a billing client operation. */
public final class BillingResult {

    public int responseCode;
    public String debugMessage;
    public int subResponseCode;

    public static ResultBuilder createDefault() {
        ResultBuilder resultBuilder = new ResultBuilder();
        resultBuilder.subResponseCode = 0;
        resultBuilder.debugMessage = ""; 
        return resultBuilder;
    }

    @Override
    public final String toString() {
        final int responseCode = this.responseCode;
        // Reads the response code through ResponseCode.codeMap, and any code missing from the map
        // prints as RESPONSE_CODE_UNSPECIFIED instead of failing.
        int logLevel = BillingLogger.logLevel;
        CodeMap hashMap = ResponseCode.codeMap;
        Integer code = responseCode;
        return StringUtils2.concat("Response Code: ",
                (!hashMap.containsKey(code) ? ResponseCode.RESPONSE_CODE_UNSPECIFIED : hashMap.get(code)).toString(),
                ", Debug Message: ", this.debugMessage);
    }
}
