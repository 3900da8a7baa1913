/*
 * Sends licensing and account operations to the registration server over HTTP. Each public
 * operation builds a path and query from a function name and name/value pairs, posts it through a
 * connection that the SSOLogin opens for the set address, and turns the JSON reply into a result
 * type with Gson. One shared instance is created by the first getInstance(login, address) call;
 * later calls with arguments return it unchanged, and the no-argument getInstance throws until it
 * exists. A status other than 200 is rebuilt as a UserException or ProductKeyException from the
 * exceptionType header and the JSON "reason"; every other failure becomes ProductKeyException
 * UNKNOWN.
 */
package com.torriza.registration.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torriza.auth.SSOLogin;
import com.torriza.auth.UrlManager;
import com.torriza.registration.service.EZTechResponse;
import com.torriza.registration.service.LicenseInfo;
import com.torriza.registration.service.SeatsRemainingResponse;
import com.torriza.registration.service.exception.ProductKeyException;
import com.torriza.registration.service.exception.ProductKeyExceptionEnum;
import com.torriza.registration.service.exception.UserException;
import com.torriza.registration.service.exception.UserExceptionEnum;
import com.torriza.registration.service.user.UserCredential;
import com.torriza.registration.service.user.UserInfo;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RegistrationServerAuthLink implements RegistrationServerAuthLinkIF
{
 // Parameters
 private final static String productKeyParam = "productkey";
 private final static String machineIdParam = "machineid";
 private final static String priorProductKeyParam = "priorproductkey";
 private final static String userIdParam = "userid";
 private final static String applicationFamilyParam = "applicationfamily";
 private final static String clientVersionParam = "clientversion";
 private final static String computerNameParam = "computername";
 private final static String computerModelParam = "computermodel";
 private final static String serialNumberParam = "serialnumber";
 private final static String shippedDateParam = "shippeddate";
 private final static String groupNamesParam = "groupnames";
 private final static String adminToRemoveParam = "admintoremove";
 private final static String adminToAddParam = "admintoadd";

 // Functions
 private final static String registerNewUserFunction = "registernewuser";
 private final static String canCreateUserFunction = "cancreateuser";
 private final static String registerMachineFunction = "registermachine";
 private final static String addGroupsToSerialFunction = "addgroupstoserial";
 private final static String removeAdminFunction = "removeadmin";
 private final static String addAdminFunction = "addadmin";
 private final static String getAdminAccountsFunction = "getaccountadmins";
 private final static String getSeatsRemainingFunction = "getseatsremaining";
 private final static String unregisterMachineFunction = "unregistermachine";
 private final String MIME_JSON = "application/json";

 private SSOLogin login = null;
 /**
  * Named after the interface, so its output is grouped under RegistrationServerAuthLinkIF rather
  * than this class.
  */
 private static Logger logger = Logger.getLogger(RegistrationServerAuthLinkIF.class);
 private UrlManager.Address address;
 static RegistrationServerAuthLinkIF instance = null;
 /**
  * Gson needs the full generic type to build a List of String from a JSON array, since List.class
  * alone carries no element type; the admin methods use this token.
  */
 private Type listType = new TypeToken<List<String>>(){}.getType();
 private RegistrationServerAuthLink(SSOLogin login, UrlManager.Address address)
 {
  this.login = login;
  this.address = address;
 }

 /**
  * The first call fixes the login and address; any later call ignores its own arguments and
  * returns the existing instance.
  */
 public static RegistrationServerAuthLinkIF getInstance(SSOLogin login, UrlManager.Address address)
 {
  if (instance == null)
  {
   instance = new RegistrationServerAuthLink(login, address);
  }
  return instance;
 }

 /**
  * Fails with a RuntimeException until getInstance(login, address) has run once.
  */
 public static RegistrationServerAuthLinkIF getInstance()
 {
  if (instance == null)
  {
   throw new RuntimeException("Attempted to call registration functions without init");
  }
  return instance;
 }

 /**
  * The first value is the function path; the following values alternate between parameter names and their values
  * @param values function path followed by name/value pairs
  * @return path and query string to connect to a web server
  * @throws UnsupportedEncodingException
  */
 private static String buildPathQueryString(String... values) throws UnsupportedEncodingException
 {
  StringBuilder sb = new StringBuilder();
  for(int i= 0; i < values.length; i++)
  {
   if( i % 2 == 1 )
   {
    if( i > 1 )
    {
     sb.append("&");
    }
    sb.append(encode(values[i]));
    sb.append("=");
   }

   else if( i == 0)
   {
    sb.append(encode(values[i]));
    sb.append("?");
   }
   else
   {
    sb.append(encode(values[i]));
   }
  }

  return sb.toString();
 }

 /**
  * A null becomes "", so an unset optional parameter, such as a null prior product key, is sent as
  * "name=" rather than left out.
  */
 private static String encode(String v) throws UnsupportedEncodingException {
  return v == null ? "" :
      URLEncoder.encode(v, StandardCharsets.UTF_8.toString());
 }

 @Override
 public EZTechResponse addGroupsToSerial(String computerName, String computerModel, String serialNumber,
                                         Calendar shipDate, List<String> groups)
     throws MalformedURLException, UserException, ProductKeyException, UnsupportedEncodingException
 {
  // Groups go as one comma-joined value, e.g. [A, B] becomes "A,B", which the encoder then writes
  // as "A%2CB".
  String groupNames = groups.stream().collect(Collectors.joining(","));
  String query = buildPathQueryString(RegistrationServerAuthLink.addGroupsToSerialFunction, RegistrationServerAuthLink.computerNameParam, computerName,
      RegistrationServerAuthLink.computerModelParam, computerModel, RegistrationServerAuthLink.serialNumberParam, serialNumber,
      RegistrationServerAuthLink.shippedDateParam, Long.toString(shipDate.getTimeInMillis()),
      RegistrationServerAuthLink.groupNamesParam, groupNames);
  // No body is sent; every parameter travels in the query, and the reply is read straight into an
  // EZTechResponse.
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), EZTechResponse.class);
 }

 @Override
 public List<String> removeAdminFromAccount(String productKey, String adminToRemove)
     throws UserException, ProductKeyException, MalformedURLException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.removeAdminFunction, RegistrationServerAuthLink.productKeyParam, productKey,
      RegistrationServerAuthLink.adminToRemoveParam, adminToRemove);
  // The reply is read as a JSON array of admin names through listType.
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), listType);
 }

 @Override
 public List<String> addAdminToAccount(String productKey, String adminToAdd)
     throws UserException, ProductKeyException, MalformedURLException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.addAdminFunction, RegistrationServerAuthLink.productKeyParam, productKey,
      RegistrationServerAuthLink.adminToAddParam, adminToAdd);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), listType);
 }

 @Override
 public List<String> getAdmins(String productKey) throws UserException, ProductKeyException, MalformedURLException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.getAdminAccountsFunction, RegistrationServerAuthLink.productKeyParam, productKey);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), listType);
 }

 @Override
 public SeatsRemainingResponse getSeatsRemaining(String productKeyStr, String machineIDStr)
     throws UserException, ProductKeyException, MalformedURLException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.getSeatsRemainingFunction, RegistrationServerAuthLink.productKeyParam, productKeyStr,
      RegistrationServerAuthLink.machineIdParam, machineIDStr);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), SeatsRemainingResponse.class);
 }

 /**
  * Of the three overloads, this one sends the client version with no user id or prior product key.
  */
 @Override
 public LicenseInfo registerMachineWithUserId(String productKeyStr, String machineIDStr,
                                              String applicationStr, String applicationVersion)
     throws UserException, ProductKeyException, MalformedURLException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.registerMachineFunction, RegistrationServerAuthLink.productKeyParam, productKeyStr,
      RegistrationServerAuthLink.machineIdParam, machineIDStr,
      RegistrationServerAuthLink.applicationFamilyParam, applicationStr,
      RegistrationServerAuthLink.clientVersionParam, applicationVersion);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), LicenseInfo.class);
 }

 /**
  * Sends a user id and prior product key but no client version; the server reads parameters by
  * name, so their order in the query doesn't matter.
  */
 public LicenseInfo registerMachineWithUserId(String userIdStr, String productKeyStr, String priorProductKeyStr,
                                              String machineIDStr, String applicationStr)
     throws MalformedURLException, ProductKeyException, UnsupportedEncodingException, JsonSyntaxException, JsonIOException, UserException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.registerMachineFunction, RegistrationServerAuthLink.productKeyParam, productKeyStr,
      RegistrationServerAuthLink.machineIdParam, machineIDStr,
      RegistrationServerAuthLink.applicationFamilyParam, applicationStr,
      RegistrationServerAuthLink.userIdParam, userIdStr,
      RegistrationServerAuthLink.priorProductKeyParam, priorProductKeyStr);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), LicenseInfo.class);
 }

 /**
  * The fullest overload: it sends the client version, user id and prior product key together.
  */
 @Override
 public LicenseInfo registerMachineWithUserId(String userIdStr, String productKeyStr, String priorProductKeyStr, String machineIDStr, String applicationStr, String softwareVersion) throws MalformedURLException, ProductKeyException, UnsupportedEncodingException, JsonSyntaxException, JsonIOException, UserException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.registerMachineFunction, RegistrationServerAuthLink.productKeyParam, productKeyStr,
          RegistrationServerAuthLink.machineIdParam, machineIDStr,
          RegistrationServerAuthLink.applicationFamilyParam, applicationStr,
          RegistrationServerAuthLink.clientVersionParam, softwareVersion,
          RegistrationServerAuthLink.userIdParam, userIdStr,
          RegistrationServerAuthLink.priorProductKeyParam, priorProductKeyStr);
  return new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), LicenseInfo.class);
 }

 /**
  * The login turns the address and query into an open connection; the full URL and the
  * authentication are up to it.
  */
 private InputStream urlInteraction(String query, String method, String contentType, String data) throws UserException, ProductKeyException, MalformedURLException
 {
  HttpURLConnection connection = login.getConnection(address, query);
  return urlInteraction(connection, method, contentType, data);
 }

 /**
  * A body is written only when data is non-null, and the content type and output flag must be set
  * before getResponseCode sends the request. On success the stream is returned unread and open,
  * and the caller's Gson reader consumes it.
  */
 private static InputStream urlInteraction(HttpURLConnection connection, String method, String contentType, String data) throws UserException, ProductKeyException
 {
  try
  {
   connection.setRequestMethod(method);
   if (data != null)
   {
    connection.setRequestProperty("Content-Type", contentType);
    connection.setDoOutput(true);

    try (DataOutputStream dos = new DataOutputStream(connection.getOutputStream()))
    {
     dos.write(data.getBytes(StandardCharsets.UTF_8));
     dos.flush();
    }
   }
   int responseCode = connection.getResponseCode();
   logger.info(connection.getURL() + " " + method + " Response Code : " + responseCode);

   // Only 200 counts as success; any other code, including other 2xx codes, takes the error path.
   if (responseCode == HttpURLConnection.HTTP_OK) //Check that it returned success aka status code 200
   {
    return connection.getInputStream();
   }
   else
   {
    String exceptionType = connection.getHeaderField("exceptionType");
    InputStream errorStream = connection.getErrorStream();
    // The error stream can be null when the server sent no body, and then nothing can be rebuilt,
    // so the generic UNKNOWN is thrown.
    if (errorStream == null)
    {
     throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN);
    }
    BufferedReader in = new BufferedReader(
        new InputStreamReader(errorStream));

    String line;
    StringBuilder response = new StringBuilder();

    while ((line = in.readLine()) != null)
    {
     response.append(line);
    }
    in.close();

    // rethrow the exception reported by the server
    if (exceptionType != null && response.length() > 0)
    {
     // The header is compared, ignoring case, with the simple class names "UserException" and
     // "ProductKeyException"; any other value, or an empty body, ends at the UNKNOWN throw below.
     if (exceptionType.equalsIgnoreCase(UserException.class.getSimpleName()))
     {
      throw getUserException(response.toString());
     }
     if (exceptionType.equalsIgnoreCase(ProductKeyException.class.getSimpleName()))
     {
      throw getProductKeyException(response.toString());
     }
    }
    throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN);
   }
  }
  catch (IOException e)
  {
   // Network failures and failures while reading the error body are wrapped here, keeping the
   // cause.
   logger.error(e);
   throw new ProductKeyException(ProductKeyExceptionEnum.UNKNOWN, e);
  }
 }

 /**
  * The exception is returned, not thrown, so the caller does the throw; it is rebuilt from the
  * reason in the server's JSON.
  */
 private static UserException getUserException(String response) throws IOException
 {
  // The enum's UNKNOWN is the fallback when the body gives no reason or one that matches no
  // constant.
  UserException ue = new UserException(reason(response, UserExceptionEnum.class, UserExceptionEnum.UNKNOWN));
  logger.error(ue);
  return ue;
 }

 private static ProductKeyException getProductKeyException(String response)
 {
  ProductKeyException pke = new ProductKeyException(reason(response, ProductKeyExceptionEnum.class, ProductKeyExceptionEnum.UNKNOWN));
  logger.error(pke);
  return pke;
 }

 /**
  * The "reason" of an exception that the server sent as JSON, or unknown when there is none or it
  * is not a known reason. The exception itself is not read by reflection: the fields of Throwable
  * are closed to it.
  */
 static <E extends Enum<E>> E reason(String response, Class<E> type, E unknown)
 {
  // For a body such as {"reason":"X"}, Gson maps "X" to the constant of that name; when no
  // constant has that name Gson gives null. A missing "reason" also ends up as unknown.
  JsonElement reason = JsonParser.parseString(response).getAsJsonObject().get("reason");
  E value = reason == null ? null : new Gson().fromJson(reason, type);
  return value == null ? unknown : value;
 }

 @Override
 //Not implemented; always returns null
 public EZTechResponse ezTechUpdate(String serialNumber) throws ProductKeyException
 {
  return null;
 }

 /**
  * The only call that sends a body: userInfo goes as pretty-printed JSON under application/json,
  * and the product key goes in the query.
  */
 @Override
 public UserCredential registerNewUser(String productKey, UserInfo userInfo)
     throws MalformedURLException, ProductKeyException, UserException, UnsupportedEncodingException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.registerNewUserFunction, RegistrationServerAuthLink.productKeyParam, productKey);
  return new Gson().fromJson(
      new InputStreamReader(urlInteraction(query, "POST", MIME_JSON, getPrettyPrint().toJson(userInfo))), UserCredential.class);
 }

 /**
  * With notify set, the user is asked first. The call goes ahead only if the dialog returns true,
  * and a declined or empty answer returns false without contacting the server. Without notify it
  * goes ahead at once. The product key comes from local persistence, and an empty Optional there
  * makes get() throw.
  */
 @Override
 public boolean unregisterMachine(Component parentComponent, UserDialogIF userDialogIF, LocalPersistenceIF localPersistenceIF, String machineId,
                                  boolean notify) throws MalformedURLException, ProductKeyException, UnsupportedEncodingException, JsonSyntaxException, JsonIOException, UserException
 {
  Optional<Boolean> result = Optional.empty();
  if (notify)
  {
   result = userDialogIF.notifyOfUnregisterMachine(parentComponent);
  }

  // Read as (result.isPresent() && result.get()) || !notify, because && binds tighter than ||.
  if (result.isPresent() && result.get() || !notify)
  {
 	String query = buildPathQueryString(   unregisterMachineFunction,  machineIdParam,    machineId,   productKeyParam,    localPersistenceIF.getProductKey().get());
 	logger.info("Calling unregisterMachine() on Licensing Server");

 	// The server's reply is a bare JSON boolean, and its value is what this method returns.
 	Boolean value = new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), Boolean.class);
 	return value.booleanValue();
  }
  return false;
 }

 @Override
 public boolean canCreateUser(String productKey)
     throws MalformedURLException, ProductKeyException, JsonSyntaxException, UserException, IOException
 {
  String query = buildPathQueryString(RegistrationServerAuthLink.canCreateUserFunction, RegistrationServerAuthLink.productKeyParam, productKey);
  // The server's reply is a bare JSON boolean saying whether a user may be created under this
  // product key.
  Boolean value = new Gson().fromJson(new InputStreamReader(urlInteraction(query, "POST", null, null)), Boolean.class);
  return value.booleanValue();
 }

 /**
  * A new instance is built on each call; pretty printing changes only whitespace in the JSON sent,
  * not its content.
  */
 private Gson getPrettyPrint()
 {
  return new GsonBuilder().setPrettyPrinting().create();
 }
}
