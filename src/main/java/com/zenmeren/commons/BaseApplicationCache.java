package com.zenmeren.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;

import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.commons.utils.MD5Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache de datos generica para la aplicacion: almacena valores en las SharedPreferences
 * y archivos en el directorio privado.
 *
 */
public class BaseApplicationCache {

  // Claves utilizadas en la cache
  protected static final String LANGUAGE_KEY = "LANGUAGE";
  /**
   * Holds the most recently constructed cache. getCurrent() returns null until a constructor has
   * run, and each new instance replaces the previous one.
   */
  private static BaseApplicationCache currentApplicationCache;
  protected final String APPLICATION_CACHE_SHARED_PREFERENCE = "APPLICATION_PREFERENCES";
  protected static final float FLOAT_NULL_VALUE = -1f;
  protected Context context;
  protected SharedPreferences preferences;

  /**
   * Constructor del objeto cache, la ultima instancia creada queda accesible mediante getCurrent()
   * @param context
   */
  protected BaseApplicationCache(Context context) {
    this.context = context;
    //Cargo el shared preference para los ajustes
    this.preferences = context.getSharedPreferences(APPLICATION_CACHE_SHARED_PREFERENCE,Context.MODE_PRIVATE);

    currentApplicationCache = this;
  }

  public static BaseApplicationCache getCurrent(){
    return currentApplicationCache;
  }

  /**
   * Retorna el contexto interno de la aplicacion
   * @return
   */
  public Context getContext() {
    return context;
  }


  /**
   * Borrar todas las propiedades almacenadas en las propiedades de la cache
   */
  public void cleanPropertiesCache() {
    // commit() writes synchronously, so the cleared state is on disk when this returns. The stored
    // language is cleared as well.
    Editor editor = preferences.edit();
    editor.clear();
    editor.commit();
  }


  /**
   * Borrar los iconos cacheados
   */
  public void cleanIconsCache() {
    // Deletes any top-level file whose name contains ".png" or ".jpg" anywhere, so a name like
    // "a.png.tmp" is removed too.
    File[] files = context.getFilesDir().listFiles();
    for (File f : files) if (f.getName().contains(".png") || f.getName().contains(".jpg")) f.delete();
  }


  /**
   * Borrar todos los archivos del directorio privado
   */
  public void cleanAllFiles() {
    // File.delete does not remove a non-empty directory, so only plain files and empty directories
    // are removed.
    File[] files = context.getFilesDir().listFiles();
    for (File f : files) f.delete();
  }


  /**
   * Borra todo el contenido cacheado
   */
  public void cleanAll() {
    cleanPropertiesCache();
    cleanAllFiles();
  }


  // /////////////////////////////////////////////////////////////////////////////////////7
  // Propiedades y propierdades customizadas
  // ////////////////////////////////////////////////////////////////////////////////////


  /**
   * Guardar el idioma de la aplicacion

   */
  public void setLanguage(String language) {
    Editor editor = preferences.edit();
    editor.putString(LANGUAGE_KEY, language);
    editor.commit();
  }


  /**
   * Obtener el idioma de la aplicacion

   * @return
   */
  public String getLanguage()   {
    // Returns null when no language has been saved.
    if (preferences.contains(LANGUAGE_KEY))
      return preferences.getString(LANGUAGE_KEY, null);
    else
      return null;
  }


  /**
   * Borrar cualquier indicacion para esta clave
   * @param key
   */
  public void removeKey(String key)   {
    Editor editor = preferences.edit();
    editor.remove(key);
    editor.commit();
  }

  /**
   * Only stages the removal. Nothing is persisted until the caller commits or applies the editor.
   */
  public void removeKey(Editor editor, String key)   {
    editor.remove(key);
  }

  /**
   * Guardar un string en la cache
   * @param key
   * @param value
   */
  public void saveString(String key, String value)   {
    // A null value removes the key instead of storing it, so a later read treats it as absent.
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putString(key, value);
      editor.commit();
    }
  }

  /**
   * Retorna un String de la cache
   * @param key
   * @return
   */
  public String getString(String key)   {
    if (preferences.contains(key))
      return preferences.getString(key, null);
    else
      return null;
  }

  /**
   * Guardar un int en la cache
   * @param key
   * @param value
   */
  public void saveInt(String key, Integer value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putInt(key, value);
      editor.commit();
    }
  }

  /**
   * Guardar un string en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveString(Editor editor, String key, String value)   {
    // The editor overloads stage changes on the caller's editor and never commit, so several
    // values can go out in one commit. A null value stages a removal.
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putString(key, value);
    }
  }

  /**
   * Retorna un int de la cache
   * @param key
   * @return
   */
  public int getInt(String key)   {
    // -1 stands for absent, so a stored -1 cannot be told apart from a missing key.
    if (preferences.contains(key))
      return preferences.getInt(key, -1);
    else
      return -1;
  }

  /**
   * Guardar una date en la cache
   * @param key
   * @param value
   */
  public void saveDate(String key, Date value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putLong(key, value.getTime());
      editor.commit();
    }
  }

  /**
   * Guardar una date en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveDate(Editor editor, String key, Date value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putLong(key, value.getTime());
    }
  }

  /**
   * Retorna una fecha guardada
   * @param key
   * @return
   */
  public Date getDate(String key)   {
    // The date is kept as epoch milliseconds through putLong. Returns null when the key is absent.
    if (preferences.contains(key))
      return new Date(preferences.getLong(key, Long.MIN_VALUE));
    else
      return null;
  }

  /**
   * Guardar un long en la cache
   * @param key
   * @param value
   */
  public void saveLong(String key, Long value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putLong(key, value);
      editor.commit();
    }
  }

  /**
   * Guardar un long en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveLong(Editor editor, String key, Long value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putLong(key, value);
    }
  }

  /**
   * Retorna un long de la cache
   * @param key
   * @return
   */
  public Long getLong(String key)   {
    // Returns null, not a sentinel, when the key is absent.
    if (preferences.contains(key))
      return preferences.getLong(key, Long.MIN_VALUE);
    else
      return null;
  }

  /**
   * Guardar un boolean en la cache
   * @param key
   * @param value
   */
  public void saveBoolean(String key, Boolean value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putBoolean(key, value);
      editor.commit();
    }
  }

  /**
   * Guardar un boolean en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveBoolean(Editor editor, String key, Boolean value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putBoolean(key, value);
    }
  }

  /**
   * Guardar un array de Strings
   * @param key
   * @param value
   */
  public void saveStringArray(String key, ArrayList<String> value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      // Stored as one comma-joined string, so getString on the same key returns the raw text.
      editor.putString(key, listToString(value));
      editor.commit();
    }
  }

  /**
   * Guardar un array de Strings en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveStringArray(Editor editor, String key, ArrayList<String> value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putString(key, listToString(value));
    }
  }

  /**
   * Obtener un array de strings
   * @param key
   * @return
   */
  public ArrayList<String> getStringArray(String key)   {
    ArrayList<String> array = null;
    String stringValue = getString(key);
    if (stringValue==null)
      array = null;
    else
      array = stringToList(stringValue);
    return array;
  }

  /**
   * Guardar un array de enteros
   * @param key
   * @param value
   */
  public void saveIntegerArray(String key, ArrayList<Integer> value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putString(key, integerListToString(value));
      editor.commit();
    }
  }

  /**
   * Guardar un array de enteros en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveIntegerArray(Editor editor, String key, ArrayList<Integer> value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putString(key, integerListToString(value));
    }
  }

  /**
   * Obtener un array de longs
   * @param key
   * @return
   */
  public ArrayList<Long> getLongArray(String key)   {
    ArrayList<Long> array = null;
    String stringValue = getString(key);
    if (stringValue==null)
      array = null;
    else
      array = stringToLongList(stringValue);
    return array;
  }

  /**
   * Guardar un array de longs
   * @param key
   * @param value
   */
  public void saveLongArray(String key, ArrayList<Long> value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putString(key, longListToString(value));
      editor.commit();
    }
  }

  /**
   * Guardar un array de longs en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveLongArray(Editor editor, String key, ArrayList<Long> value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putString(key, longListToString(value));
    }
  }

  /**
   * Obtener un array de enteros
   * @param key
   * @return
   */
  public ArrayList<Integer> getIntegerArray(String key)   {
    ArrayList<Integer> array = null;
    String stringValue = getString(key);
    if (stringValue==null)
      array = null;
    else
      array = stringToListInteger(stringValue);
    return array;
  }

  /**
   * Obtener un boolean guardado
   * @param key
   * @param defaultValue
   * @return
   */
  public boolean getBoolean(String key, boolean defaultValue)   {
    // defaultValue is returned when the key is absent.
    if (preferences.contains(key))
      return preferences.getBoolean(key, defaultValue);
    else
      return defaultValue;
  }


  /**
   * Guardar un float en la cache
   * @param key
   * @param value
   */
  public void saveFloat(String key, Float value)   {
    if (value==null)
      removeKey(key);
    else {
      Editor editor = preferences.edit();
      editor.putFloat(key, value);
      editor.commit();
    }
  }

  /**
   * Guardar un float en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param value
   */
  public void saveFloat(Editor editor, String key, Float value)   {
    if (value==null)
      removeKey(editor, key);
    else {
      editor.putFloat(key, value);
    }
  }

  /**
   * Retorna un Float de la cache
   * @param key
   * @return
   */
  public float getFloat(String key)   {
    // FLOAT_NULL_VALUE (-1) is returned both for a missing key and for a stored -1.
    if (preferences.contains(key))
      return preferences.getFloat(key, FLOAT_NULL_VALUE);
    else
      return FLOAT_NULL_VALUE;
  }


  /**
   * MEtodo para guardar un JSON en la cache basico
   * @param key
   * @param dictionary
   */
  public void saveJSON(String key, JSONObject dictionary)   {
    if (dictionary==null)
      removeKey(key);
    else {
      //Pasar el json de momento a string
      String value= dictionary.toString();
      Editor editor = preferences.edit();
      editor.putString(key, value);
      editor.commit();
    }
  }

  /**
   * Guardar un JSON en la cache en edicion (asincrono)
   * @param editor
   *@param key
   * @param dictionary
   */
  public void saveJSON(Editor editor, String key, JSONObject dictionary)   {
    if (dictionary==null)
      removeKey(editor, key);
    else {
      //Pasar el json de momento a string
      String value= dictionary.toString();
      editor.putString(key, value);
    }
  }

  /**
   * Carga un objeto JSON cacheado por su clave
   * @param key
   * @return
   */
  public JSONObject getJSON(String key)   {
    // Returns null when the key is absent. A stored string that is not valid JSON surfaces as an
    // unchecked RuntimeException wrapping the JSONException.
    JSONObject jsonData = null;
    if (preferences.contains(key)) {
      String data = preferences.getString(key, null);
      try{
        jsonData = new JSONObject(data);
      }
      catch (JSONException e){
        throw new RuntimeException(e);
      }
    }
    return jsonData;
  }

  // /////////////////////////////////////////////////////////////////////////////////7
  // Iconos y archivos cacheados internamente
  // ////////////////////////////////////////////////////////////////////////////////////


  /**
   * MAetodo generico para almacenar iconos en la aplicacion
   * @param nombre
   * @param icono
   * @throws java.io.IOException
   */
  public void saveIcon(  String nombre,Bitmap icono, byte[] iconData)  throws IOException {
    // Only iconData is written, under nombre, replacing any earlier file of that name.
    saveFile(nombre, iconData);
  }


  /**
   * Cargar un icono cacheado
   * @param nombre
   * @return
   */
  public Bitmap loadIcon(String nombre)  {
    InputStream is = null;
    // Any failure, including a missing file or undecodable data, yields null rather than an
    // exception.
    Bitmap returnValue = null;
    try  {
      Options options = new Options();
      options.inDither = false;
      options.inPurgeable = true;
      options.inInputShareable = true ;
      is = context.openFileInput(nombre);
      returnValue = BitmapFactory.decodeStream(is , null, options);
    } catch (Exception e)  {
    } finally {
      if (is != null) try { is.close(); } catch (IOException e) {}
    }
    return returnValue;
  }


  /**
   * Cargar un icono cacheado
   * @param nombre
   * @return
   */
  public Bitmap loadIcon(File  nombre)  {
    InputStream is = null;
    Bitmap returnValue = null;
    try  {
      Options options = new Options();
      options.inDither = false;
      options.inPurgeable = true;
      options.inInputShareable = true ;
      is = new FileInputStream(nombre);
      returnValue = BitmapFactory.decodeStream(is , null, options);
    } catch (Exception e)  {
    } finally {
      if (is != null) try { is.close(); } catch (IOException e) {}
    }
    return returnValue;
  }


  /**
   * Obtener un archivo generico por su url
   * @param nombre
   * @return
   */
  public InputStream getCachedFileForUrlAsInputStream(String nombre)  throws IOException {
    // URL-keyed entries are stored under MD5Utils.calculateMD5(url), so saving and lookup must use
    // the same URL string. Returns null when nothing is cached.
    String fileName = MD5Utils.calculateMD5(nombre);
    return loadFileAsInputStream(fileName);
  }

  /**
   * Obtener un archivo generico por su url
   * @param nombre
   * @return
   */
  public byte[] getCachedFileForUrl(String nombre)  throws IOException {
    String fileName = MD5Utils.calculateMD5(nombre);
    return loadFile(fileName);
  }

  /**
   * MAetodo para guardar un fichero asociando el MD5 de Url como nombre del fichero
   * @param url
   * @param data
   * @throws java.io.IOException
   */
  public void saveFileWithUrl( String url, byte[] data)  throws IOException {
    String fileName = MD5Utils.calculateMD5(url);
    saveFile(fileName, data);
  }

  /**
   * MEtodo para guardar un archivo generico en los archivos internos
   * @param nombre
   * @param data
   * @throws java.io.IOException
   */
  public void saveFile(String nombre, byte[] data)  throws IOException {
    // MODE_PRIVATE replaces any existing file of that name. nombre must be a plain file name,
    // because openFileOutput rejects path separators.
    OutputStream os =  context.openFileOutput(nombre, Context.MODE_PRIVATE);
    try {
      os.write(data);
    } finally {
      os.close();
    }
  }

  /**
   * Indicar si el archivo existe cacheado
   * @param filename
   * @return
   * @throws java.io.IOException
   */
  public boolean hasCachedFile(String filename)  throws IOException {
    // Takes the stored file name as is. For URL-keyed entries, pass the MD5Utils.calculateMD5
    // value, not the URL.
    File f = context.getFileStreamPath(filename);
    return f.exists();
  }

  /*
     * Metodo para cargar un archivo desde un file input stream
     */
  public  byte[] loadFile(String nombre) throws IOException {
    byte[] bs = null;
    FileInputStream fis;
    try {
      fis = context.openFileInput(nombre);
    } catch (FileNotFoundException e1) {
      return bs;
    }

    // Reads in 10000-byte chunks until read() returns -1. A missing file gives null, and an empty
    // file gives an empty array.
    byte[] responseData = new byte[10000];

    // Vamos leyendo de 10000 en 10000
    int length;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();

    try {
      while (-1 != (length = fis.read(responseData))) {
        baos.write(responseData, 0, length);
      }
    } finally {
      fis.close();
    }
    bs = baos.toByteArray();

    return bs;
  }

  /*
   * Metodo protegido para abrir un archivo como input stream
   */
  protected InputStream loadFileAsInputStream(String nombre) throws IOException {
    // Returns null for a missing file. The caller owns the returned stream and must close it.
    InputStream fis = null;
    try {
      fis = context.openFileInput(nombre);
    } catch (FileNotFoundException e1) {
      fis = null;
    }
    return fis;
  }


  // ///////////////////////////////////////////////////////////////
  // Metodos protegidos utiles para la cache
  // ///////////////////////////////////////////////////////////////

  protected static String listToString(ArrayList<String> items)  {
    StringBuilder builder = new StringBuilder ();
    for (int i=0; i<items.size();i++) {
      builder.append(items.get(i));
      if (i<items.size()-1)
        builder.append(",");
    }
    return builder.toString();
  }

  /**
   * Reverses listToString by splitting on commas and dropping empty pieces, so items must not
   * contain commas. ["a,b","c"] is stored as "a,b,c" and reads back as three items, and
   * ["a","","b"] reads back as ["a","b"]. An empty string gives an empty list.
   */
  protected static ArrayList<String> stringToList(String string)  {
    ArrayList<String> aList = new ArrayList<String>();
    if(string != null && string.length()>0) {
      String[] paradasArray = string.split(",");
      for(String aParada : paradasArray)  {
        if(aParada.length() != 0) aList.add(aParada);
      }
    }
    return aList;
  }

  /**
   * Each non-empty piece goes through Integer.parseInt, so a stored value holding anything but
   * decimal integers throws NumberFormatException. "1,,2" reads back as [1, 2].
   */
  protected static ArrayList<Integer> stringToListInteger(String string)  {
    ArrayList<Integer> aList = new ArrayList<Integer>();
    if(string != null && string.length()>0) {
      String[] paradasArray = string.split(",");
      for(String aParada : paradasArray)  {
        if(aParada.length() != 0) aList.add(Integer.parseInt(aParada));
      }
    }
    return aList;
  }

  protected static String longListToString(ArrayList<Long> items)  {
    StringBuilder builder = new StringBuilder ();
    for (int i=0; i<items.size();i++) {
      builder.append(String.valueOf(items.get(i)));
      if (i<items.size()-1)
        builder.append(",");
    }
    return builder.toString();
  }

  protected static String integerListToString(ArrayList<Integer> items)  {
    StringBuilder builder = new StringBuilder ();
    for (int i=0; i<items.size();i++) {
      builder.append(String.valueOf(items.get(i)));
      if (i<items.size()-1)
        builder.append(",");
    }
    return builder.toString();
  }

  /**
   * Same comma format as stringToListInteger, parsed with Long.valueOf, so text written by
   * integerListToString also reads back here.
   */
  protected static ArrayList<Long> stringToLongList(String string)  {
    ArrayList<Long> aList = new ArrayList<Long>();
    if(string != null && string.length()>0) {
      String[] paradasArray = string.split(",");
      for(String aParada : paradasArray)  {
        if(aParada.length() != 0) aList.add(Long.valueOf(aParada));
      }
    }
    return aList;
  }

  public void printCacheStatus() {
    StringBuilder builder = new StringBuilder();
    // Logs every preference value and every file name in the private directory.
    Map<String, ?> preferencesMap = preferences.getAll();
    for(String key : preferencesMap.keySet()) builder.append(key+": "+preferencesMap.get(key)+"\n");

    File[] files = context.getFilesDir().listFiles();
    for (File f : files) builder.append(f.getName()+"\n");
    LogUtils.d(builder.toString());

  }

  public String getSharedPreferencesCode()  {
    return APPLICATION_CACHE_SHARED_PREFERENCE;
  }

  /**
   * Metodo para retornar un editor para las preferencias de la cache
   * @return
   */
  public Editor getPreferencesEditor() {
    // Each call returns a new editor. Values staged through the editor overloads persist only
    // after commit() or apply() is called on that same editor.
    return preferences.edit();
  }

}
