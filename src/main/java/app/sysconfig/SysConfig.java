/*
 * Keeps the app's configuration in SharedPreferences, copying the bundled
 * POSClientConfig.properties into them on first run. It also loads a CA certificate from a
 * keystore asset named by that configuration. All state is static, so the instance from
 * getInstance only gives access to it. init must run once before getConfigValue, getFileDir or
 * getCaCertificate are useful, since preferences stays null until then. The static string fields
 * are preference keys, not values.
 */
package app.sysconfig;

import android.content.Context;
import android.content.SharedPreferences;

import sdk.x509.cert.CertificateWrapper;
import app.util.DateUtil2;
import app.util.DesCrypto;

import cn.com.belnovio.pki.x509.cert.X509CertException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.Enumeration;
import java.util.Properties;

public class SysConfig
{
  public static String hashAlg = "HASH_ALG";
  public static String keySize = "KEYSIZE";
  public static String fileMaxCount = "FILE_MAX_COUNT";
  public static String jksFileName = "JKS_FILE_NAME";
  public static String serialNumber = "SERIALNUMBER";
  public static String cn = "CN";
  public static String other = "OTHER";
  public static String protocol = "PROTOCOL";
  public static String defaultIp = "DEFAULT_IP";
  public static String defaultPort = "DEFAULT_PORT";
  public static String timerInterval = "TIMER_INTERVAL";
  public static String applicationId = "APPLICATION_ID";
  public static String fileStoreDir = "FILE_STROE_DIR";
  public static CertificateWrapper caCertificate;
  // Encrypted password of the CA keystore
  public static String encodedKey = "ZIKVfjlxTlI=";
  public static Properties properties;
  public static SharedPreferences preferences;
  public static SharedPreferences.Editor editor;
  public static Context context;
  public static SysConfig instance;
  
  public static SysConfig getInstance()
  {
    if (instance == null) {
      instance = new SysConfig();
    }
    return instance;
  }
  
  /**
   * Takes the certificate of the first alias the keystore enumerates. An empty store makes
   * nextElement throw NoSuchElementException, which these catches do not handle, so it reaches the
   * caller. The checked failures are printed and leave caCertificate unchanged.
   */
  public static void loadCaCertificate(Context context, String fileName, String storePass)
  {
    try
    {
      KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
      InputStream is = context.getAssets().open(fileName);
      try {
        ks.load(is, storePass.toCharArray());
      } finally {
        is.close();
      }
      
      String currentAlias = ks.aliases().nextElement();
      java.security.cert.Certificate cert = ks.getCertificate(currentAlias);
      
      caCertificate = new CertificateWrapper(cert.getEncoded());
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (KeyStoreException e)
    {
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
    catch (CertificateException e)
    {
      e.printStackTrace();
    }
    catch (X509CertException e)
    {
      e.printStackTrace();
    }
  }
  
  public CertificateWrapper getCaCertificate()
  {
    return caCertificate;
  }
  
  public String getLogDir(Context context)
  {
    // For example, a base of /storage/.../files gives /storage/.../files/JdPosLogFile/. If
    // getExternalFilesDir returns null, String.valueOf yields the text null as the base. The path
    // always ends with a separator.
    String filePath = String.valueOf(context.getExternalFilesDir("")) + File.separator + "JdPosLogFile" + File.separator;
    File directory = new File(filePath);
    if (!directory.exists()) {
      directory.mkdirs();
    }
    return filePath;
  }
  
  public String getFileDir(Context context)
  {
    // The subdirectory comes from the FILE_STROE_DIR preference; when that value is empty, the
    // path is the base directory followed by two separators.
    String filePath = String.valueOf(context.getExternalFilesDir("")) + File.separator + getConfigValue(fileStoreDir) + File.separator;
    File directory = new File(filePath);
    if (!directory.exists()) {
      directory.mkdirs();
    }
    return filePath;
  }
  
  public String getConfigValue(String name)
  {
    // Returns an empty string for a key that was never stored, and throws if init has not yet set
    // preferences.
    return preferences.getString(name, "");
  }
  
  public void init(Context ctx)
  {
	InputStream stream = null;
    context = ctx;
    
    properties = new Properties();
    try
    {
      preferences = context.getSharedPreferences("jd_sysconfig_gfa", Context.MODE_PRIVATE);
      editor = preferences.edit();
      
      // Copy the bundled defaults into the preferences on first run
      String value = preferences.getString(hashAlg, "");
      // An empty hash-algorithm value is taken as the first run, so if the properties file lacks
      // that key the copy repeats on every init.
      if ("".equals(value))
        {
          stream = context.getAssets().open("POSClientConfig.properties");
          properties.load(stream);
          Enumeration enumeration = properties.propertyNames();
          while (enumeration.hasMoreElements())
          {
            String key = (String)enumeration.nextElement();
            editor.putString(key, (String)properties.get(key));
            // Committing inside the loop writes each key to storage as it is copied.
            editor.commit();
          }
        }
      // The keystore file name comes from configuration and its password is decrypted here. An
      // exception escaping this call, such as from an empty keystore, skips the scheduleCheck
      // below.
      loadCaCertificate(ctx, getConfigValue(jksFileName), DesCrypto.decryptDesEde(encodedKey));
      DateUtil2.scheduleCheck(ctx, new java.util.Date());
    }
    catch (Exception e)
    {
      e.printStackTrace();
	} finally {
	  if (stream != null)
	    try {
	      stream.close();
		} catch (IOException e) {
	      e.printStackTrace();
		}
	}
  }
}
