/*
 * Sends the two registration requests that need no logged-in user, over HTTPS POST: checking
 * whether a product key allows creating a user, and registering a new user. Each public method
 * builds a "function?productkey=value" path with buildPathQueryString and passes it to the
 * string-returning urlInteraction. That method opens the connection, hands it to the
 * connection-level urlInteraction to write the body and check the status, then reads the reply as
 * text for Gson to parse. Server errors arrive either as a non-200 status with an exceptionType
 * header or as a 200 body mentioning exceptionType. Both paths rebuild a UserException or
 * ProductKeyException from the JSON reason via RegistrationServerAuthLink.reason. The only shared
 * state is the static constants and the logger.
 */
package com.torriza.registration.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.ProductKeyExceptionEnum;
import com.torriza.registration.service.exception.UserException;
import com.torriza.registration.service.exception.UserExceptionEnum;
import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.log4j.Logger;

public class SubmitNewUserUnauthenticated
{
	static private Logger logger = Logger.getLogger(SubmitNewUserUnauthenticated.class);

	private static final String canCreateUserFunction = "cancreateuser";
	private static final String registerNewUserFunction = "registernewuser";

	private static final String productKeyParam = "productkey";

	private static final String MIME_JSON = "application/json";

	public static boolean canCreateUser(@Nonnull String productKey) throws MalformedURLException, ProductKeyException, JsonSyntaxException, UserException, IOException
	{
		String query = buildPathQueryString(canCreateUserFunction, productKeyParam, productKey);

		// The POST carries no body, so no Content-Type is set and no output stream is opened. The
		// reply text is parsed as a JSON boolean, for example "true", and then unboxed.
		return new Gson().fromJson(urlInteraction(query, "POST", null, null), Boolean.class);
	}

	public static UserCredential registerNewUser(@Nonnull String productKey, @Nonnull UserInfo userInfo)
			throws MalformedURLException, ProductKeyException, UserException, UnsupportedEncodingException
	{
		String query = buildPathQueryString(registerNewUserFunction, productKeyParam, productKey);

		// userInfo is serialized with pretty printing and sent as application/json. The reply text
		// is parsed into a UserCredential.
		return new Gson().fromJson(urlInteraction(query, "POST", MIME_JSON, getPrettyPrint().toJson(userInfo)), UserCredential.class);
	}

	private static Gson getPrettyPrint()
	{
		return new GsonBuilder().setPrettyPrinting().create();
	}

	private static String inputStreamToString(@Nonnull InputStream iStr) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		String line;
		// Lines are joined with their line breaks dropped, so a multi-line JSON reply becomes one
		// line; Gson still parses it, since whitespace between JSON tokens is optional.
		try(BufferedReader br = new BufferedReader(new InputStreamReader(iStr, "UTF-8")))
		{
			while((line = br.readLine()) != null)
				sb.append(line);
		}

		return sb.toString();
	}
	
	private static String urlInteraction(@Nonnull String query, @Nonnull final String method, @Nullable final String contentType,
			@Nullable final String data) throws UserException, ProductKeyException, MalformedURLException
	{
		String result = null;
		URL u = new URL("https://registration.example/" + query);

		try
		{
			HttpURLConnection httpUrlConn = (HttpURLConnection) u.openConnection();

			// The connection-level call already turns non-200 replies into exceptions, so reaching
			// the next step means the status was 200.
			result = inputStreamToString(urlInteraction(httpUrlConn, method, contentType, data));

			// check if valid
			if(result == null || result == "null" || !result.contains("exceptionType"))
				return result;

			// A 200 reply can still carry a serialized exception. Only text containing
			// exceptionType is inspected, ProductKeyException is checked before UserException, and
			// text naming neither is returned unchanged.
			if(result.contains("ProductKeyException"))
				throw getProductKeyException(result);
			else if(result.contains("UserException"))
				throw getUserException(result);

		}
		catch(IOException e)
		{
			e.printStackTrace();
			// An IOException from opening the connection or reading the reply text becomes
			// UserException UNKNOWN, with the cause attached.
			throw new UserException(UserExceptionEnum.UNKNOWN, e);
		}

        return result;
    }

    private static InputStream urlInteraction(@Nonnull HttpURLConnection connection, @Nonnull final String method, @Nullable final String contentType,
                                              @Nullable final String data) throws UserException, ProductKeyException
    {
        try
        {
            connection.setRequestMethod(method);
            
            // Content-Type and doOutput are set only when there is a body. doOutput has to be set
            // before getOutputStream is called.
            if (data != null)
            {
                connection.setRequestProperty("Content-Type", contentType);
                connection.setDoOutput(true);
                
                try (DataOutputStream dos = new DataOutputStream(connection.getOutputStream()))
                {
                    // The body is sent as UTF-8 bytes.
                    dos.write(data.getBytes(StandardCharsets.UTF_8));
                    dos.flush();
                } 
                
            }
            
            // getResponseCode sends the request and waits for the reply, so it must come after the
            // body has been written and the stream closed.
            int responseCode = connection.getResponseCode();
            logger.info(connection.getURL() + " " + method + " Response Code : " + responseCode);

            // Only 200 counts as success; any other status, including other 2xx codes, goes
            // through the error handling below.
            if (responseCode == HttpURLConnection.HTTP_OK)
                return connection.getInputStream();

            // the server names the exception type in a response header
            String exceptionType = connection.getHeaderField("exceptionType");

            // we got an error, so grab the stream
            InputStream errorStream = connection.getErrorStream();
            // getErrorStream returns null when the server sent no error body, and that case is
            // reported as ProductKeyException UNKNOWN.
            if (errorStream == null)
                throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN);
            BufferedReader in = new BufferedReader(new InputStreamReader(errorStream));
            String inputLine;
            StringBuilder response = new StringBuilder();

            while ((inputLine = in.readLine()) != null) 
	            	response.append(inputLine);
	        
	        in.close();

			// A specific exception is rebuilt only when there is both an exceptionType header and
			// a non-empty body. The header is matched ignoring case. Any other header value, a
			// missing header or an empty body gives ProductKeyException UNKNOWN.
			if(exceptionType != null && response.length() > 0)
			{
				if(exceptionType.equalsIgnoreCase("UserException"))
					throw getUserException(response.toString());
				else if(exceptionType.equalsIgnoreCase("ProductKeyException"))
					throw getProductKeyException(response.toString());
				throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN);
			}
			else
				throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN);
		}
		catch(IOException e)
		{
			logger.error(e);
			// Any IOException during the exchange becomes ProductKeyException UNKNOWN. This
			// includes an IOException thrown by getUserException, since that call sits inside this
			// try.
			throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN, e);
		}
	}

	/**
	 * Rebuilds the server's serialized exception from the reason in its JSON and logs it. The caller
	 * throws it.
	 */
	private static UserException getUserException(@Nonnull String response) throws IOException
	{
		UserException ue = new UserException(RegistrationServerAuthLink.reason(response, UserExceptionEnum.class, UserExceptionEnum.UNKNOWN));
		logger.error(ue);
		return ue;
	}

	private static ProductKeyException getProductKeyException(@Nonnull String response)
	{
		ProductKeyException pke = new ProductKeyException(RegistrationServerAuthLink.reason(response, ProductKeyExceptionEnum.class, ProductKeyExceptionEnum.UNKNOWN));
		logger.error(pke);
		return pke;
	}

	/**
	 * The values alternate: index 0 is the function name and is followed by "?"; odd indices are
	 * keys, with "&" before every key after the first; even indices above 0 are values. For
	 * example, ("cancreateuser", "productkey", "AB C") gives "cancreateuser?productkey=AB+C".
	 */
	private static String buildPathQueryString(String... values) throws UnsupportedEncodingException
	{
		StringBuilder sb = new StringBuilder();

			for(int i = 0; i < values.length; i++)
			{
				if(i % 2 == 1)
				{
					if(i > 1)
						sb.append("&");
					sb.append(encode(values[i]));
					sb.append("=");

				}
				else if(i == 0)
				{
					sb.append(encode(values[i]));
					sb.append("?"); // queryString builder
				}
				else
				{
					sb.append(encode(values[i]));
				}
	      }
	      
	      return sb.toString();
	}

	private static String encode(String v) throws UnsupportedEncodingException
	{
	    // A null value becomes an empty string, so a null product key yields "productkey=" instead
	    // of an exception.
	    return v == null ? "" : URLEncoder.encode(v, StandardCharsets.UTF_8.toString());
	}

}
