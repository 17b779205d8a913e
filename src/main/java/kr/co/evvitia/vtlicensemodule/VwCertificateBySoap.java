/*
 * Fetches a license string from a fixed HTTPS endpoint, trusting only the CA certificate embedded
 * in CRT for that connection. getLicense builds a TLS context from that certificate, POSTs the cd
 * key and host id as a JSON object, then reads either the license value from a 200 reply or an
 * error message from any other reply. Known server messages, other HTTP statuses and every local
 * or transport failure all surface as VwCertificateException, with -155 used for local failures.
 * ReplaceString is a separate string helper that getLicense does not call.
 */
package kr.co.evvitia.vtlicensemodule;

import android.util.JsonReader;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class VwCertificateBySoap {

	private static final String LICENSE_URL = "https://licensing.example/ws/get_license";
	private static final String REQUEST_METHOD = "POST";
	/**
	 * 10,000 ms, i.e. 10 seconds, applied separately as the connect timeout and the read timeout.
	 */
	private static final int TIME_VALUE = 1000 * 10;
	private static final String REQUEST_RPOP_ACCEPT_KEY = "Accept";
	private static final String REQUEST_RPOP_ACCEPT_VALUE = "application/json";
	private static final String REQUEST_RPOP_CONTENT_TYPE_KEY = "Content-Type";
	private static final String REQUEST_RPOP_CONTENT_TYPE_VALUE = "application/json";
	private static final String JSON_KEY_CDKEY = "cdkey";
	private static final String JSON_KEY_HOSTID = "host";
	private static final String RESPONSE_ERROR_CODE_KEY = "errorCode";
	private static final String RESPONSE_ERROR_MSG_KEY = "message";
	private static final String RESPONSE_KEY = "get_licenseResult";
	private static final String USED_CHARSET = "UTF-8";
	
	//CA certificate trusted for the license server connection
	private static final String CRT = "-----BEGIN CERTIFICATE-----\nMIIGEzCCA/ugAwIBAgIQfVtRJrR2uhHbdBYLvFMNpzANBgkqhkiG9w0BAQwFADCB\niDELMAkGA1UEBhMCVVMxEzARBgNVBAgTCk5ldyBKZXJzZXkxFDASBgNVBAcTC0pl\ncnNleSBDaXR5MR4wHAYDVQQKExVUaGUgVVNFUlRSVVNUIE5ldHdvcmsxLjAsBgNV\nBAMTJVVTRVJUcnVzdCBSU0EgQ2VydGlmaWNhdGlvbiBBdXRob3JpdHkwHhcNMTgx\nMTAyMDAwMDAwWhcNMzAxMjMxMjM1OTU5WjCBjzELMAkGA1UEBhMCR0IxGzAZBgNV\nBAgTEkdyZWF0ZXIgTWFuY2hlc3RlcjEQMA4GA1UEBxMHU2FsZm9yZDEYMBYGA1UE\nChMPU2VjdGlnbyBMaW1pdGVkMTcwNQYDVQQDEy5TZWN0aWdvIFJTQSBEb21haW4g\nVmFsaWRhdGlvbiBTZWN1cmUgU2VydmVyIENBMIIBIjANBgkqhkiG9w0BAQEFAAOC\nAQ8AMIIBCgKCAQEA1nMz1tc8INAA0hdFuNY+B6I/x0HuMjDJsGz99J/LEpgPLT+N\nTQEMgg8Xf2Iu6bhIefsWg06t1zIlk7cHv7lQP6lMw0Aq6Tn/2YHKHxYyQdqAJrkj\neocgHuP/IJo8lURvh3UGkEC0MpMWCRAIIz7S3YcPb11RFGoKacVPAXJpz9OTTG0E\noKMbgn6xmrntxZ7FN3ifmgg0+1YuWMQJDgZkW7w33PGfKGioVrCSo1yfu4iYCBsk\nHaswha6vsC6eep3BwEIc4gLw6uBK0u+QDrTBQBbwb4VCSmT3pDCg/r8uoydajotY\nuK3DGReEY+1vVv2Dy2A0xHS+5p3b4eTlygxfFQIDAQABo4IBbjCCAWowHwYDVR0j\nBBgwFoAUU3m/WqorSs9UgOHYm8Cd8rIDZsswHQYDVR0OBBYEFI2MXsRUrYrhd+mb\n+ZsF4bgBjWHhMA4GA1UdDwEB/wQEAwIBhjASBgNVHRMBAf8ECDAGAQH/AgEAMB0G\nA1UdJQQWMBQGCCsGAQUFBwMBBggrBgEFBQcDAjAbBgNVHSAEFDASMAYGBFUdIAAw\nCAYGZ4EMAQIBMFAGA1UdHwRJMEcwRaBDoEGGP2h0dHA6Ly9jcmwudXNlcnRydXN0\nLmNvbS9VU0VSVHJ1c3RSU0FDZXJ0aWZpY2F0aW9uQXV0aG9yaXR5LmNybDB2Bggr\nBgEFBQcBAQRqMGgwPwYIKwYBBQUHMAKGM2h0dHA6Ly9jcnQudXNlcnRydXN0LmNv\nbS9VU0VSVHJ1c3RSU0FBZGRUcnVzdENBLmNydDAlBggrBgEFBQcwAYYZaHR0cDov\nL29jc3AudXNlcnRydXN0LmNvbTANBgkqhkiG9w0BAQwFAAOCAgEAMr9hvQ5Iw0/H\nukdN+Jx4GQHcEx2Ab/zDcLRSmjEzmldS+zGea6TvVKqJjUAXaPgREHzSyrHxVYbH\n7rM2kYb2OVG/Rr8PoLq0935JxCo2F57kaDl6r5ROVm+yezu/Coa9zcV3HAO4OLGi\nH19+24rcRki2aArPsrW04jTkZ6k4Zgle0rj8nSg6F0AnwnJOKf0hPHzPE/uWLMUx\nRP0T7dWbqWlod3zu4f+k+TY4CFM5ooQ0nBnzvg6s1SQ36yOoeNDT5++SR2RiOSLv\nxvcRviKFxmZEJCaOEDKNyJOuB56DPi/Z+fVGjmO+wea03KbNIaiGCpXZLoUmGv38\nsbZXQm2V0TP2ORQGgkE49Y9Y3IBbpNV9lXj9p5v//cWoaasm56ekBYdbqbe4oyAL\nl6lFhd2zi+WJN44pDfwGF/Y4QA5C5BIG+3vzxhFoYt/jmPQT2BVPi7Fp2RBgvGQq\n6jG35LWjOhSbJuMLe/0CjraZwTiXWTb2qHSihrZe68Zk6s+go/lunrotEbaGmAhY\nLcmsJWTyXnW0OMGuf1pGg+pRyrbxmRE1a6Vqe8YAsOf4vmSyrcjC8azjUeqkk+B5\nyOGBQMkKW+ESPMFgKuOXwIlCypTPRpgSabuY0MLTDXJLR27lk8QyKGOHQ+SwMj4K\n00u/I5sUKUErmgQfky3xxzlIPK1aEn8=\n-----END CERTIFICATE-----\n";
	/**
	 * Key under which the embedded certificate sits in the in-memory key store; it only has to be
	 * unique within that store.
	 */
	private static final String CERTIFICATE_ENTRY_ALIAS = "ca";
	private static final String CERTIFICATE_TYPE = "x.509";
	private static final String SSL_PROTOCOL = "TLS"; // TLS

	/**
	 * replace string
	 *
	 * @param source The source String
	 * @param args1  The string to search for
	 * @param args2  The replacement string
	 * @return The string with every occurrence of args1 replaced by args2, or "" if source is null or empty
	 */
	public static String ReplaceString(String source, String args1, String args2) {

		// Null or empty source gives "" rather than null, before args1 or args2 are touched.
		if ((source == null) || source.equals("")) {
			return "";
		} else {
			StringBuffer tmp = new StringBuffer();
			// After each match the search resumes this many characters later, so inserted text is
			// never rescanned; args1 must be non-empty for the scan to advance, e.g. source
			// "a-b-c", args1 "-", args2 "+" appends "a+" then "b+", leaving find_index at 4.
			int total_byte = args1.length();
			int find_start = 0;
			int find_index = 0;
			while ((find_start = source.indexOf(args1, find_index)) >= 0) {
				tmp.append(source.substring(find_index, find_start));
				tmp.append(args2);
				find_index = find_start + total_byte;
			}

			// Appends the tail after the last match ("c" in the example, giving "a+b+c"), or the
			// whole source when nothing matched.
			tmp.append(source.substring(find_index));

			return tmp.toString();
		}
	}

	/**
	 * get the speech synthesis service license
	 *
	 * @param cdKey The CdKey
	 * @param host_id The host_id
	 * @return the license on success, null if cdKey or host_id is empty
	 * @throws VwCertificateException if the request fails or the server reports an error
	 */
	public static String getLicense(String cdKey, String host_id)
			throws VwCertificateException {

		String result = null;

		// Both values must be non-null and non-empty; otherwise the method logs and returns null
		// without opening any connection.
		if (cdKey != null && cdKey.length() != 0 && host_id != null
				&& host_id.length() != 0) {

			HttpsURLConnection urlConn = null;

			try {

				//certificate
				Certificate ca = CertificateFactory.getInstance(
						CERTIFICATE_TYPE).generateCertificate(
						new ByteArrayInputStream(CRT.getBytes()));
				KeyStore ksp = KeyStore.getInstance(KeyStore.getDefaultType());
				// load(null, null) initialises an empty store; setCertificateEntry would throw on
				// an uninitialised one.
				ksp.load(null, null);
				ksp.setCertificateEntry(CERTIFICATE_ENTRY_ALIAS, ca);
				TrustManagerFactory trustManagerFactory = TrustManagerFactory
						.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				// Trust managers come only from ksp, so the server's chain must lead to the
				// embedded CA; the system's default CAs are not consulted for this connection.
				trustManagerFactory.init(ksp);
				//SSL_CONTEXT
				SSLContext sslContext = SSLContext.getInstance(SSL_PROTOCOL);
				// Null key managers mean no client certificate is offered; a null SecureRandom
				// lets the provider pick its default.
				sslContext.init(null, trustManagerFactory.getTrustManagers(),
						null);

				//https connection
				URL url = new URL(LICENSE_URL);
				urlConn = (HttpsURLConnection) url.openConnection();
				// Must be set before the connection opens, which happens when the output stream is
				// first requested.
				urlConn.setSSLSocketFactory(sslContext.getSocketFactory());
				urlConn.setConnectTimeout(TIME_VALUE);
				urlConn.setReadTimeout(TIME_VALUE);
				urlConn.setUseCaches(false);
				urlConn.setRequestProperty(REQUEST_RPOP_CONTENT_TYPE_KEY,
						REQUEST_RPOP_CONTENT_TYPE_VALUE);
				urlConn.setRequestProperty(REQUEST_RPOP_ACCEPT_KEY,
						REQUEST_RPOP_ACCEPT_VALUE);
				urlConn.setRequestMethod(REQUEST_METHOD);
				urlConn.setDoInput(true);
				// setDoOutput(true) is required for getOutputStream to allow writing the request
				// body.
				urlConn.setDoOutput(true);

				//JSON
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(JSON_KEY_CDKEY, cdKey);
				jsonObject.put(JSON_KEY_HOSTID, host_id);
				// Requesting the output stream connects, so every property and the method above
				// must already be set; this writer uses the platform default charset while replies
				// are decoded as UTF-8.
				OutputStreamWriter outStream = new OutputStreamWriter(
						urlConn.getOutputStream());

				outStream.write(jsonObject.toString());
				outStream.flush();

				// 서버로부터 응답메시지를 받는다.
				int rspCode = urlConn.getResponseCode();
				// getResponseCode has already sent the written body and read the status line, so
				// the branch below sees the final HTTP status.
				String rspMsg = urlConn.getResponseMessage();

				if (rspCode == HttpURLConnection.HTTP_OK) {

					InputStream inStream = urlConn.getInputStream();
					JsonReader jsonReader = new JsonReader(
							new InputStreamReader(inStream, USED_CHARSET));

					jsonReader.beginObject();
					// Each nextName must be followed by consuming its value, which is why values
					// of other keys are read and discarded to keep the reader aligned.
					while (jsonReader.hasNext()) {

						String name = jsonReader.nextName();
						// Key match ignores case and the first match wins; remaining fields are
						// left unread. If the key never appears, result stays null and null is
						// returned.
						if (name.equalsIgnoreCase(RESPONSE_KEY)) {
							result = jsonReader.nextString();
							break;
						} else {
							String value = jsonReader.nextString();
						}
					}
					jsonReader.close();

				} else {

					// For any non-200 status the body comes from the error stream; if the server
					// sent no body this is null, the reader construction fails and the generic
					// handler reports -155.
					InputStream errStream = urlConn.getErrorStream();
					JsonReader jsonReader = new JsonReader(
							new InputStreamReader(errStream, USED_CHARSET));

					jsonReader.beginObject();
					while (jsonReader.hasNext()) {

						String name = jsonReader.nextName();
						if (name.equalsIgnoreCase(RESPONSE_ERROR_CODE_KEY)) {
							// The error code value is only consumed here; the thrown code comes
							// from the message match or the HTTP status.
							String errorCode = jsonReader.nextString();
						} else if (name.equalsIgnoreCase(RESPONSE_ERROR_MSG_KEY)) {
							result = jsonReader.nextString();
							break;
						} else {
							String value = jsonReader.nextString();
						}
					}
					jsonReader.close();

					// Mapping example: a message "invalid cd-key" in any case becomes code -2,
					// while an unrecognised message with status 500 becomes code 500 with that
					// message, or a null message if the key was absent.
					if (result != null
							&& result
									.equalsIgnoreCase("-3 ==> Max_request_count < Request_count")) {
						throw new VwCertificateException(-3,
								"CD-KEY : Issued maximum count has been exceeded.");
					} else if (result != null
							&& result.equalsIgnoreCase("Invalid CD-Key")) {
						throw new VwCertificateException(-2,
								"Invalid CD-KEY.");

					} else {
						//other error
						throw new VwCertificateException(rspCode, result);
					}
				}

			} catch (MalformedURLException e) {
				// new URL(LICENSE_URL) 오류
				e.printStackTrace();
				throw new VwCertificateException(-155,
						"MalformedURLException : " + e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155, "IOException : "
						+ e.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155, "JSONException : "
						+ e.getMessage());
			} catch (CertificateException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155,
						"CertificateException : " + e.getMessage());
			} catch (KeyStoreException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155, "KeyStoreException : "
						+ e.getMessage());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155,
						"NoSuchAlgorithmException : " + e.getMessage());
			} catch (KeyManagementException e) {
				e.printStackTrace();
				throw new VwCertificateException(-155,
						"KeyManagementException : " + e.getMessage());
			} catch (VwCertificateException e) {
				// The -3, -2 and status-coded exceptions thrown above land here, are logged and
				// rethrown with the same code and message, so they never fall through to the
				// generic -155 handler below.
				Log.e("VwCertificateException", "ErrorCode : " + e.errorCode);
				Log.e("VwCertificateException", "ErrorMessage : "
						+ e.errorMessage);
				throw new VwCertificateException(e.errorCode, e.errorMessage);
			} catch (Exception e) {
				// Anything not caught above, such as a runtime error from JsonReader on an
				// unexpected token type, becomes -155 with the exception's message.
				e.printStackTrace();
				throw new VwCertificateException(-155, e.getMessage());
			} finally {

				if (urlConn != null) {
					// Runs after success and after every throw, so the connection is released on
					// all paths.
					urlConn.disconnect();
					urlConn = null;
				}
			}
		} else {
			Log.e("getLicense", "key or host_id is null!");
			return null;
		}

		// Reached only after a 200 reply; every other status has thrown by this point.
		return result;
	}

}
