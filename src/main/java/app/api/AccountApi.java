package app.api;

/**
 * The account pages of the user host. The privacy page beside it is "/user/privacy".
 */
public class AccountApi {
   public static final String userHost = "http://api.example";
   /**
    * Mutable: changing it moves every later URL built here.
    */
   public static String userBaseUrl = userHost;
   public static final String protocolPath = "/user/protocol";

   public static String absoluteUrl(String path) {
      return userBaseUrl + path;
   }

   /**
    * The user agreement page.
    */
   public static String getProtocolUrl() {
      return absoluteUrl(protocolPath);
   }
}
