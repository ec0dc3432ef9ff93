/*
 * Fetches offline push data from the server in the background, stores it as JSON in a file in
 * app-private storage, and reads it back. doInBackground posts the admin id, a request type and
 * the last known update time, then keeps the raw body in lastResponse. When the result is true and
 * data is present, it calls saveOfflineData(false, null). That call either merges the response
 * into the existing file through mergeJsonData, which writes through saveOfflineData(true, ...),
 * or writes a re-keyed copy of the response when no file exists yet. Every successful write also
 * schedules the repeating alarm. loadOfflineShop and getOfflineItems read the same file through
 * readSavedJson.
 */
package app.offline;

import android.content.Context;
import android.os.AsyncTask;

import app.web.HttpRequester;
import app.web.Logger;
import web.PreferenceStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineShopTask extends AsyncTask<Void, Void, Void>{

	private Context appContext = null;
	/**
	 * Raw body of the most recent request. saveOfflineData(false, ...) and mergeJsonData work from
	 * this value rather than from their arguments, so doInBackground must set it before either one
	 * runs.
	 */
	private String lastResponse = null;

	private boolean resultOk;

	private boolean skipUpdate;
	
	public OfflineShopTask(Context wrappedContext) {
		appContext = wrappedContext;
	}

    /**
     * 항목의 offline_uid 값을 반환하고, 없으면 null을 반환
     */
    private String extractOfflineUid( String keyName, JSONObject receivedSubObj ) throws JSONException {
        // isNull is true both for a missing key and for a JSON null, so either case returns null,
        // and callers then drop the item.
        if ( receivedSubObj.isNull( "offline_uid" ) == false ) {
            return receivedSubObj.getString( "offline_uid" );
        }
        return null;
    }

	/**
	 * Overwrites the five common fields of the saved data with the received values, then stores
	 * each other received entry under its offline_uid. That replaces a saved entry with the same
	 * uid and keeps saved entries the response lacks. Example: saved data {title:A, "7":{..}} and
	 * received {title:B, k:{offline_uid:"9"}} merge into {title:B, "7":{..}, "9":{..}}. reg_date
	 * is neither among the five copied fields nor taken by the loop, so the saved reg_date stays
	 * as it was.
	 */
	private void mergeJsonData( String savedJsonStr, String refreshJsonStr ) {
	    JSONObject savedObject, receivedObject;
	    JSONObject savedDataObj, receivedDataObj;
	    String receivedTitle, receivedLinkUrl, receivedMessage, receivedImageUrl, receivedRadius;
		try {
			Logger.log(Logger.Level.ERROR, "savedJson.toString() : " + savedJsonStr);
			Logger.log(Logger.Level.ERROR, "receivedJson.toString() : " + refreshJsonStr);
			
            savedObject = new JSONObject( savedJsonStr );
            receivedObject = new JSONObject( refreshJsonStr );
            
            savedDataObj = savedObject.getJSONObject( "data" );
            receivedDataObj = receivedObject.getJSONObject( "data" );
            
            // getString throws if any of these five fields is missing; the whole merge then stops
            // in the catch below and the file is left unchanged.
            receivedTitle = receivedDataObj.getString( "title" );
            receivedMessage = receivedDataObj.getString( "message" );
            receivedImageUrl = receivedDataObj.getString( "image_url" );
            receivedLinkUrl = receivedDataObj.getString( "link_url" );
            receivedRadius = receivedDataObj.getString( "radius" );
            
            savedDataObj.put( "title", receivedTitle );
            savedDataObj.put( "message", receivedMessage );
            savedDataObj.put( "image_url", receivedImageUrl );
            savedDataObj.put( "link_url", receivedLinkUrl );
            savedDataObj.put( "radius", receivedRadius );
            
            Iterator<String> keys = receivedDataObj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if ( ! key.equals( "link_url" ) && ! key.equals( "image_url" ) && ! key.equals( "message" ) &&
                        ! key.equals( "title" ) && ! key.equals( "reg_date" ) && ! key.equals( "radius" ) ) {
                    // A non-common value that is not a JSON object throws here, which also aborts
                    // the merge without writing anything.
                    JSONObject receivedSubObj = receivedDataObj.getJSONObject( key );
                    /* 개별 오프라인 데이터는 offline_uid 값을 키로 저장 */
                    String offlineUid = extractOfflineUid( key, receivedSubObj );
                    Logger.log( Logger.Level.ERROR, "offlineUUID : " + offlineUid );
                    if( offlineUid != null ) {
                        savedDataObj.put( offlineUid, receivedSubObj );
                    }
                }
            }

            // Only data is replaced; every other top-level field, such as result, comes from the
            // received response.
            receivedObject.put("data", savedDataObj);
            
            Logger.log(Logger.Level.ERROR, "savedDataObj.toString() : " + savedDataObj.toString());
            
            // Passing true writes the string directly instead of merging again.
            saveOfflineData( true, receivedObject.toString() );

    		Logger.log(Logger.Level.ERROR, "receivedJsonObj.toString() : "+receivedObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * With mergeFlag true, overwrites the file with saveStr and schedules the alarm. With false,
	 * the saveStr argument is ignored and the work starts from lastResponse: an existing file is
	 * read and merged, and otherwise the response data is re-keyed and written as a new file.
	 */
	private void saveOfflineData( boolean mergeFlag, String saveStr ) {
		
		try {
	    	FileOutputStream fos;
			File offlineShopFile = new File(appContext.getFilesDir(), "makeshop_offline_shop.txt");

            if( mergeFlag == true ) {
    	    	// Without the append flag, FileOutputStream truncates the file, so the new string
    	    	// replaces the old contents entirely.
    	    	fos = new FileOutputStream(offlineShopFile);
    	    	fos.write(saveStr.getBytes());
    	    	fos.flush();
    	    	fos.close();

        		/* 오프라인 데이터를 저장함과 동시에 푸시 스케쥴러를 등록함 */
        		PushScheduler.getInstance().scheduleAlarm(appContext);
        		
            } else {
    	    	if(offlineShopFile.exists()){
    	    		String tempJsonStr = "";
    			    // Lines are joined without separators. JSON allows line breaks only as
    			    // whitespace outside strings, so parsing the joined text gives the same
    			    // result.
    			    FileInputStream fis = new FileInputStream(offlineShopFile);
    			    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(fis));
    			    String line = null;
    			    while ((line = bufferedReader.readLine()) != null) {
    			    	tempJsonStr += line;
    			    }
    			    bufferedReader.close();
    			    Logger.log(Logger.Level.INFO, "resultStr : " + tempJsonStr);
    		
                    // The merge path does its own write, by calling back into this method with
                    // mergeFlag true.
                    mergeJsonData( tempJsonStr, lastResponse );
    	    	} else {
		    		JSONObject jobj = null;
		    		
		    		try {
		    			jobj = new JSONObject( lastResponse ) ;
                        
                        /* 값이 없으면 그냥 리턴 */
                        if ( jobj.isNull( "data" ) )
                            return;
		    			
		    			// Cleared so that a JSONException below leaves it null, and the null check
		    			// then skips the write.
		    			saveStr = null;

                        /* data의 내부 데이터를 읽어 저장할 데이터를 추출 */
                        JSONObject dataObj = jobj.getJSONObject( "data" );

                        /* 공통 필드만 남긴 data의 복사본, 개별 데이터는 아래에서 offline_uid 키로 다시 추가 */
                        JSONObject filteredObject = null;

                        Iterator<String> keys = dataObj.keys();
                        // The copy is a separate object built from the text of dataObj, so
                        // removing keys from it does not disturb the iterator taken over dataObj.
                        filteredObject = new JSONObject( dataObj.toString() );

                        while (keys.hasNext()) {
                            String key = keys.next();

	                        if ( ! key.equals( "link_url" ) && ! key.equals( "image_url" ) && ! key.equals( "message" ) &&
	                                 ! key.equals( "title" ) && ! key.equals( "reg_date" ) && ! key.equals( "radius" ) ) {
                                filteredObject.remove( key );
	                        }
	                    }

                        // A new iterator is needed because the first one is exhausted.
                        keys = dataObj.keys();
                        while (keys.hasNext()) {
		                    String key = keys.next();
		
		                    if ( ! key.equals( "link_url" ) && ! key.equals( "image_url" ) && ! key.equals( "message" ) &&
		                            ! key.equals( "title" ) && ! key.equals( "reg_date" ) && ! key.equals( "radius" ) ) {
                                // Each item is re-keyed by its offline_uid, and items without one
                                // are dropped. Example: {title:.., "0":{offline_uid:"42"}} becomes
                                // {title:.., "42":{offline_uid:"42"}}. Unlike mergeJsonData, this
                                // path keeps reg_date, because it only removes non-common keys.
                                JSONObject receivedSubObj = dataObj.getJSONObject( key );
	                            String offlineUid = extractOfflineUid( key, receivedSubObj );
	                            if( offlineUid != null ) {
                                    filteredObject.put( offlineUid, receivedSubObj );
	                            }
		                    }
                        }
		    			
                        /* 데이터를 치환 */
                        jobj.put( "data", filteredObject );
		    			
		    			saveStr = jobj.toString();
		    			Logger.log(Logger.Level.ERROR, "swapJsonStr.toString() : " + saveStr);
		    		} catch(JSONException je) {
		    			je.printStackTrace();
		    		}
		    		
		    		// saveStr stays null when parsing failed or was skipped, and no file or alarm
		    		// is written then.
		    		if( saveStr != null ) {
				    	fos = new FileOutputStream(offlineShopFile);
				    	fos.write(saveStr.getBytes());
			    		fos.flush();
			    		fos.close();
			    		
                		/* 오프라인 데이터를 저장함과 동시에 푸시 스케쥴러를 등록함 */
                		PushScheduler.getInstance().scheduleAlarm(appContext);
		    		}
    			}
            }

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {

		PreferenceStore prefStore = new PreferenceStore( appContext );

		final HttpRequester httpRequester = new HttpRequester();
		// Both values come from the PushScheduler singleton, so PushScheduler.init must have run
		// first or they are null.
		String baseUrl = PushScheduler.getInstance().getBaseUrl();
		String adminId = PushScheduler.getInstance().getAdminId();
		String urlString = baseUrl+"/list/API/powerapp_info.html";

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("admin_id", adminId));
		parameters.add(new BasicNameValuePair("type", "GET_OFFLINE_PUSH_DATA"));
		/* 최신 정보가 없는것으로 판정되면 updateTime을 전달하지 않음(최신 데이터가 주어지도록) */
		String updateTime = skipUpdate?"":prefStore.getString("PREF_OFFLINE_PUSH_UPDATE_TIME", "");
		parameters.add(new BasicNameValuePair("update_time",  updateTime));
		
		// The response is kept in the field because the save methods read it from there rather
		// than taking it as a parameter.
		lastResponse = httpRequester.sendRequest(urlString, 2, parameters);
		
		resultOk = false;
		
		// A null or empty response leaves resultOk false and saves nothing.
		if (lastResponse != null && lastResponse.length() > 0) {
			try {
				Logger.log(Logger.Level.ERROR, lastResponse);

				JSONObject responseJson = new JSONObject(lastResponse);

				// getBoolean throws if result is missing or not a boolean; the catch below then
				// skips saving.
				resultOk = responseJson.getBoolean( "result" );

                /* 값이 없으면 결과값 false */
                if ( responseJson.isNull( "data" ) )
                	resultOk = false;
				
				if (resultOk) {
					
					JSONObject subJson = responseJson.getJSONObject( "data" );
					// The update time is stored before the save, so it advances even if writing
					// the file fails afterwards.
					if( subJson.isNull( "reg_date" ) == false ) {
						String update_time=subJson.getString( "reg_date");
						prefStore.putString( "PREF_OFFLINE_PUSH_UPDATE_TIME", update_time);
					}
					// In the false path both arguments are ignored; the data comes from
					// lastResponse.
					saveOfflineData(false, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		
	}

	/* 저장된 오프라인 샵 데이터의 공통 필드 */
	class OfflineShopItem {
		String title, message, imageUrl, linkUrl, radius;
	}

	/* 내부에 저장된 오프라인 샵 데이터를 읽어냄 */
	public OfflineShopItem loadOfflineShop() throws JSONException {
		// Returns null when the file is absent or unparsable, when data is missing, or when any of
		// the five common fields is missing or null.
		JSONObject tempJsonObj = readSavedJson();
		if( tempJsonObj == null ) {
			return null;
		}

		if( tempJsonObj.isNull( "data" ) ) {
			return null;
		}
		JSONObject tempJsonSubObj = tempJsonObj.getJSONObject( "data" );
		if( tempJsonSubObj.isNull( "title" ) || tempJsonSubObj.isNull( "message" ) || 
				tempJsonSubObj.isNull( "image_url" ) ||
				tempJsonSubObj.isNull( "link_url" ) ||
				tempJsonSubObj.isNull( "radius" ) ) {
			return null;
		}

		/* 오프라인 아이템 구조체에 공간을 만들고 각 데이터 값을 넣음 */
		OfflineShopItem item = new OfflineShopItem();
		item.title = tempJsonSubObj.getString( "title" );
		item.message = tempJsonSubObj.getString( "message" );
		item.imageUrl = tempJsonSubObj.getString( "image_url" );
		item.linkUrl = tempJsonSubObj.getString( "link_url" );
		item.radius = tempJsonSubObj.getString( "radius" );

		return item;
	}
	
	/**
	 * Returns null when the file does not exist or when reading or parsing fails; exceptions are
	 * printed and not rethrown.
	 */
	public JSONObject readSavedJson() {
		try {
			File offlineShopFile = new File(appContext.getFilesDir(), "makeshop_offline_shop.txt");
			if( offlineShopFile.exists() ) {
				
				String tempJsonStr = "";
			    FileInputStream fin = new FileInputStream( offlineShopFile );
			    BufferedReader bufferedReader = new BufferedReader( new InputStreamReader( fin ) );
			    String line = null;
			    while( ( line = bufferedReader.readLine() ) != null ) {
			    	tempJsonStr += line;
			    }
			    bufferedReader.close();
	
			    return new JSONObject( tempJsonStr );
			}
		}
		catch ( FileNotFoundException e ) {
			e.printStackTrace();
		}
		catch ( IOException e ) {
			e.printStackTrace();
		}
		catch ( JSONException e ) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Returns every non-common entry of data, in the key order of the JSON object, or null when
	 * there is no file or no data. An entry that is not a JSON object makes getJSONObject throw
	 * out of this method.
	 */
	public ArrayList<JSONObject> getOfflineItems() throws JSONException {
		JSONObject tempJsonObj = readSavedJson();
		if( tempJsonObj == null ) {
			return null;
		}

		ArrayList<JSONObject> dataItems = new ArrayList<JSONObject>();
		if( tempJsonObj.isNull( "data" ) ) {
			return null;
		}
		JSONObject tempJsonSubObj = tempJsonObj.getJSONObject( "data" );

	    Iterator<String> keys = tempJsonSubObj.keys();
		while( keys.hasNext() ) {
	         String key = keys.next();
	         if( ! key.equals( "link_url" ) && ! key.equals( "image_url" ) && ! key.equals( "message" ) &&
                     ! key.equals( "title" ) && ! key.equals( "reg_date" ) && ! key.equals( "radius" ) ) {
	        	 JSONObject offLineItemJson = tempJsonSubObj.getJSONObject( key );
	        	 dataItems.add( offLineItemJson );
	         }
	    }
		return dataItems;
	}
	
}
