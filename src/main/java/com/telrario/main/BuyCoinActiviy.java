/*
 * Sells consumable coin packs through the Bazaar in-app billing helper and adds the bought coins
 * to a total kept in the default shared preferences. On creation, if an installed package name
 * contains the Bazaar name, it builds an IabHelper, starts setup asynchronously and then queries
 * the inventory, so that an unconsumed pack from an earlier run is credited and consumed. Each buy
 * button launches a purchase flow. Its result goes through onActivityResult to the helper and then
 * to the purchase listener, which credits coins and starts consumption. Crediting plays a sound,
 * writes the new total and leaves the screen, returning to level selection when the intent asked
 * for it.
 */
package com.telrario.main;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.format.Time;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.telrario.jadval.R;
import com.dormerix.pager.SelectLevelActivity;
import com.dormerix.util.IabHelper;
import com.dormerix.util.IabResult;
import com.dormerix.util.Inventory;
import com.dormerix.util.Purchase;

import java.util.List;

public class BuyCoinActiviy extends Activity {

	
	// Debug tag, for logging
    static final String TAG = "test";

    // SKUs of the consumable coin packs
    static final String SKU_COIN_150 = "SKU_coin_150";
    static final String SKU_COIN_400 = "SKU_coin_400";
    static final String SKU_COIN_1100 = "SKU_coin_1100";
    static final String SKU_COIN_2500 = "SKU_coin_2500";
    /**
     * The inventory scan checks this 60-coin pack first, before the four larger packs.
     */
    static final String SKU_coin_60 = "SKU_coin_60";
    
    // request code for the purchase flow
    static final int RC_REQUEST = 2;

    
    IInAppBillingService mService;
    
    boolean mIsPremium = false;
    IabHelper mHelper;

    /**
     * Keeps mService in step with the billing service binding: it wraps the binder when the
     * service connects and sets it to null when the service disconnects.
     */
    ServiceConnection mServiceConn = new ServiceConnection() {
       @Override
       public void onServiceDisconnected(ComponentName name) {
           mService = null;
       }

       @Override
       public void onServiceConnected(ComponentName name, 
          IBinder service) {
           mService = IInAppBillingService.Stub.asInterface(service);
       }
    };

	/**
	 * Re-read from the default shared preferences in onCreate, onResume and AddScore; the coin
	 * total is stored under GameActivity.ScoreDatabaseString.
	 */
	private SharedPreferences preferences; 
	public static String FirstBuyDatabaseString="FirstBuy001";	
	Time oldTime;
	Typeface type=Typeface.SANS_SERIF;	
	/**
	 * Set in onCreate from the intent extra. When true, both BackButton and onBackPressed start
	 * SelectLevelActivity after finishing this screen.
	 */
	private boolean IsComeFromSelectLevel=false;
	public static Dialog MainDialog;
    
	/**
	 * AddScore replaces this with a new player each time it plays the purchase sound.
	 */
	private MediaPlayer mediaPlayer;
	public static ProgressDialog progressBar;
	public static int backgroundId;
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			
		  // The purchase flow's result must reach the helper so that mPurchaseFinishedListener
		  // fires. Only results that the helper does not handle fall through to super. When
		  // mHelper is null, for example when Bazaar is not installed, super is not called either.
		  if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
		            
				super.onActivityResult(requestCode, resultCode, data);
		        }
		  
		  
		}   	
	 
	    // Listener that's called when we finish querying the items we own
	    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
	        // Runs after the inventory query started in onCreate. A failed query or a disposed
	        // helper ends it silently, with no message to the user.
	        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
	            // Have we been disposed of in the meantime? If so, quit.
	        	
	        	
	            if (mHelper == null) 
	            	return;
	            
	            // Is it a failure?
	            if (result.isFailure()) {
	                return;
	            }

	            
	            
	            	
	            	
	            		
	            		if(	mHelper != null){
	            		
	            		
	            		// Only the first unconsumed pack found is credited and consumed
	            		Purchase coin500Purchase = inventory.getPurchase(SKU_coin_60);
		            	if(coin500Purchase != null){	
		            		// A pack whose token is exactly 24 characters is consumed without
		            		// adding coins. A token of any other length credits 60 coins before
		            		// consumption starts.
		            		if(inventory.getPurchase(SKU_coin_60).getToken().length()!= 24){
		            			AddScore(60);
		            			
		            		
		            		}
		            		mHelper.consumeAsync(inventory.getPurchase(SKU_coin_60), mConsumeFinishedListener);
		            	}else {
		            		
		            		// Reached only when no 60-coin purchase is owned. For example, if both
		            		// the 150 and the 400 packs are unconsumed, only the 150 pack is
		            		// handled in this pass.
		            		Purchase coin1250Purchase = inventory.getPurchase(SKU_COIN_150);
			            	if(coin1250Purchase != null){	
			            		if(inventory.getPurchase(SKU_COIN_150).getToken().length()!= 24){
			            			AddScore(150);
			            		}
			            		mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_150), mConsumeFinishedListener);

			            	}else {
			            		Purchase coin3000Purchase = inventory.getPurchase(SKU_COIN_400);
				            	if(coin3000Purchase != null){	
				            		if(inventory.getPurchase(SKU_COIN_400).getToken().length()!= 24){
				            			AddScore(400);
				            		}
				            		
				            		mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_400), mConsumeFinishedListener);
				            	}else {
				            		Purchase coin11000Purchase = inventory.getPurchase(SKU_COIN_1100);
					            	if(coin11000Purchase != null){	
					            		if(inventory.getPurchase(SKU_COIN_1100).getToken().length()!= 24){
					            			AddScore(1100);
					            		}
					            			
					            		
					            		mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_1100), mConsumeFinishedListener);
					            	}else {
					            		Purchase coin25000Purchase = inventory.getPurchase(SKU_COIN_2500);
						            	if(coin25000Purchase != null){	
						            		if(inventory.getPurchase(SKU_COIN_2500).getToken().length()!= 24){
						            			AddScore(2500);
						            		}
						            		
						            		
						            		mHelper.consumeAsync(inventory.getPurchase(SKU_COIN_2500), mConsumeFinishedListener);
						            	}
					            	}		            		
			            		}	            		
		            	}
		            }
	            		
	          
	            
	            }
	        }
	    };
	    
 
	    // Callback for when a purchase is finished
	    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	        // On failure, it shows the transaction error toast and nothing is credited. On
	        // success, the SKU decides how many coins AddScore adds, and then consumeAsync is
	        // started for that purchase.
	        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
	        {
	        	if (result.isFailure()) {
	        		showToast();
	                return;
	            }
	        		
	        		
	        	
	            // A purchase with a 24-character token is not credited
	            if(purchase.getToken().length()== 24){
					// No consume is started in this branch, unlike the inventory path, which still
					// consumes a purchase with such a token.
					CustomToastShow("اشکال در ارتباط با مارکت");
	            }else{
	            	// Each matching branch credits its pack size, starts consumption and returns.
	            	// A SKU that matches none of the five constants is neither credited nor
	            	// consumed.
	            	if (purchase.getSku().equals(SKU_coin_60)){            		
	               	 	
	            		AddScore(60);
	            			
		        		mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                return;
	                }else if (purchase.getSku().equals(SKU_COIN_150)){	            		
                 	
	            		AddScore(150);
	        			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                return;
	                }else if (purchase.getSku().equals(SKU_COIN_400)){           		
	                 	
	            		AddScore(400);
	            			
	        			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                return;
	                }else if (purchase.getSku().equals(SKU_COIN_1100)){	            		
                 	
	            		AddScore(1100);
	        			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                return;
	                }else if (purchase.getSku().equals(SKU_COIN_2500)){           		
	                 	
	            		AddScore(2500);
	            			
	        			mHelper.consumeAsync(purchase, mConsumeFinishedListener);
		                return;
	                }
	                 
	            }                
	        }
	    };
	    
	    
	 // Called when consumption is complete
	    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
	        // Runs when a consumeAsync started by either listener above completes. It does nothing
	        // once mHelper is null or the consume failed.
	        public void onConsumeFinished(Purchase purchase, IabResult result) {

	        	if (mHelper != null){
		            if (result.isSuccess()) {
		            	
		            	if (purchase.getSku().equals(SKU_coin_60)){		            		
		            		
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		                }else if (purchase.getSku().equals(SKU_COIN_150)){		            		
		            		
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		                }else if (purchase.getSku().equals(SKU_COIN_400)){			            		
	            			
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		                }else if (purchase.getSku().equals(SKU_COIN_1100)){		            		
		            		
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		                }else if (purchase.getSku().equals(SKU_COIN_2500)){		            		
		            		
	            			mHelper.consumeAsync(purchase, mConsumeFinishedListener);

		                }
		            	 
	            
	            	}
	           } 
        }

	    };
	    
	    
	/**
	 * Used when a purchase flow reports failure.
	 */
	private void showToast() {		
		
		CustomToastShow("خطا در تراکنش,دوباره امتحان کنید");
				
	}
	 
	@Override
	    public void onDestroy() {
	        super.onDestroy();

	    }	 
	
	 
	 /** Called when the activity is first created. */
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);  
	        
	        setContentView(R.layout.buy_coin);
	        
	        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        // This local font shadows the type field and is applied only to the score view.
	        Typeface type=Typeface.createFromAsset(getAssets(),"fonts/nazanin.ttf");		
	        
	      
	        
	        TextView tv=(TextView)findViewById(R.id.score);
	    	tv.setTypeface(type);	
	        
	        preferences=PreferenceManager.getDefaultSharedPreferences(this);        
	        
	        
	     // The helper is created only when Bazaar is found. Otherwise mHelper stays null, no
	     // inventory query runs, and the buy buttons show the not-installed toast instead.
	     if(HasApplication("com.farsitel.bazaar")){	        
		       // Bazaar public key used to verify purchase signatures
		       String base64EncodedPublicKey = "YOUR_BAZAAR_PUBLIC_KEY";
		
		       // Create the helper, passing it our context and the public key to verify signatures with
			mHelper = new IabHelper(this, base64EncodedPublicKey);
			
			         // Start setup. This is asynchronous and the specified listener
			       // will be called once setup completes.
	
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				   // If setup fails, the method returns without querying the inventory, so
				   // leftover purchases wait until the next onCreate.
				   public void onIabSetupFinished(IabResult result) {
				      if (!result.isSuccess()) {
				            return;
				        }
				      if (null != mHelper)
		              {
		              // IAB is set up; look for purchases that were not consumed yet.
		           
						
							mHelper.queryInventoryAsync(mGotInventoryListener);
	
					
		              }
				  }
			});
			
	    }
	     
    	      Intent intent=getIntent();
        			
	    	 // Only the exact value "yes" sets the flag. A missing extra sets it to false, and any
	    	 // other value leaves the field at its default of false.
	    	 if(intent.getStringExtra("IsComeFromSelectLevel")!=null){
	    		 if(intent.getStringExtra("IsComeFromSelectLevel").equals("yes")){
	    			IsComeFromSelectLevel=true;
	    		 }
	    	 }else{
	    		 IsComeFromSelectLevel=false;  	        	 
	    	 }

	        
	        preferences=PreferenceManager.getDefaultSharedPreferences(this);    	        
	  
	        
	    }
	    
	    
	    
	    @Override
	    protected void onStart() {
	        super.onStart();
	    }
	    
	    
	    
	    
	    // User clicked the "Buy 60 coins" button    
	    public void Coin60Button(View v) {
	    	
	    	// An empty developer payload is passed to the purchase flow. Nothing checks it when
	    	// the purchase comes back.
	    	String payload = "";

	    	// Bazaar is checked again on every click. If it is installed but the helper was never
	    	// created, the click does nothing.
	    	if(HasApplication("com.farsitel.bazaar")){
	    		   if(	mHelper != null){
	    			   try{
	    		            	mHelper.launchPurchaseFlow(this, SKU_coin_60, RC_REQUEST, mPurchaseFinishedListener,payload);
	    			   } catch (IllegalStateException e) {
	    				    // Another async operation is running: reset it and retry shortly
	    				    mHelper.flagEndAsync();
	    				    Handler handler=new Handler();		        	    
	    		    		handler.postDelayed(new Runnable() {
	    						public void run() {
	    							// The retry calls this method again with a null view. The
	    							// method never reads its view argument, so the null is
	    							// harmless.
	    							Coin60Button(null);				    	       
	    						}
	    					}, 100);
	    		    		return;
	    			   }
	    		   }
	    		            
			}else{
				
				CustomToastShow("بازار نصب نیست");
				
				
			}
	    		
	     
	
	    }
	    
	    
	    // User clicked the "Buy 150 coins" button    
	    public void Coin150Button(View v) {
	    	
	    	String payload = "";

	    	if(HasApplication("com.farsitel.bazaar")){
	    		   if(	mHelper != null){
	    			   try{
	    			    	mHelper.launchPurchaseFlow(this, SKU_COIN_150, RC_REQUEST, mPurchaseFinishedListener,payload);
	    			   } catch (IllegalStateException e) {
	    				    // Clearing the helper's busy flag lets the retry 100 ms later start a
	    				    // fresh purchase flow. The retry repeats for as long as
	    				    // launchPurchaseFlow keeps throwing.
	    				    mHelper.flagEndAsync();
	    				    Handler handler=new Handler();		        	    
	    		    		handler.postDelayed(new Runnable() {
	    						public void run() {
	    							Coin150Button(null);				    	       
	    						}
	    					}, 100);
	    		    		return;
	    			   }
	    		   }
	    		   
			}else{
				
				CustomToastShow("بازار نصب نیست");
				
				
			}
	    		
	     
	
	    }
	    
	    
	 // User clicked the "Buy 400 coins" button    
	    public void Coin400Button(View v) {
	    	String payload = "";
	    	
	    	if(HasApplication("com.farsitel.bazaar")){
	    		   if(	mHelper != null){
	    			   try{
	    			    	mHelper.launchPurchaseFlow(this, SKU_COIN_400, RC_REQUEST, mPurchaseFinishedListener,payload);
	    		   
	    			   } catch (IllegalStateException e) {
	    	    		   // Same reset-and-retry as the other buy buttons, using the 400-coin
	    	    		   // SKU.
	    	    		   mHelper.flagEndAsync();
	    				    Handler handler=new Handler();		        	    
	    		    		handler.postDelayed(new Runnable() {
	    						public void run() {
	    							Coin400Button(null);
	    				    	       
	    						}
	    					}, 100);
	    		    		return;
	    			   }
	    		   }			    
			}else{
				
				CustomToastShow("بازار نصب نیست");
				
				
			}
	    		
	     
	
	    }


	 // User clicked the "Buy 1100 coins" button    
	    public void Coin1100Button(View v) {
	    	String payload = "";
	    	if(HasApplication("com.farsitel.bazaar")){
	    		   if(	mHelper != null){
	    			   try{
	    			    	mHelper.launchPurchaseFlow(this, SKU_COIN_1100, RC_REQUEST, mPurchaseFinishedListener,payload);
	    		   
	    			   } catch (IllegalStateException e) {
	    	    		   // Same reset-and-retry as the other buy buttons, using the 1100-coin
	    	    		   // SKU.
	    	    		   mHelper.flagEndAsync();
	    				    Handler handler=new Handler();		        	    
	    		    		handler.postDelayed(new Runnable() {
	    						public void run() {
	    							Coin1100Button(null);
	    				    	       
	    						}
	    					}, 100);
	    				    return;
	    			   }
	    		   }			    
			}else{
				
				CustomToastShow("بازار نصب نیست");
				
				
			}
	    		
	     
	
	    }
	    
	    
	 // User clicked the "Buy 2500 coins" button    
	    public void Coin2500Button(View v) {
	    	String payload = "";
	    	if(HasApplication("com.farsitel.bazaar")){
	    		   if(	mHelper != null){
	    			   try{
	    			    	mHelper.launchPurchaseFlow(this, SKU_COIN_2500, RC_REQUEST, mPurchaseFinishedListener,payload);
	    		   
	    			   } catch (IllegalStateException e) {
	    	    		   // Same reset-and-retry as the other buy buttons, using the 2500-coin
	    	    		   // SKU.
	    	    		   mHelper.flagEndAsync();
	    				    Handler handler=new Handler();		        	    
	    		    		handler.postDelayed(new Runnable() {
	    						public void run() {
	    							Coin2500Button(null);
	    				    	       
	    						}
	    					}, 100);
	    				    return;
	    			   }
	    		   }			    
			}else{
				
				CustomToastShow("بازار نصب نیست");
				
				
			}
	    		
	     
	
	    }
	    
	    
	    /**
	     * Finishes first, then starts SelectLevelActivity if this screen was opened from there.
	     * The pending transition applies the backward slide animations to the switch.
	     */
	    public void BackButton(View v){
	    	
	    	finish();
	    	if(IsComeFromSelectLevel){
		    	Intent intent=new Intent(BuyCoinActiviy.this,SelectLevelActivity.class);
		    	startActivity(intent);
				
	    	}
	        overridePendingTransition(R.anim.right_to_left_activity_back, R.anim.left_to_right_activity_back);

	    }
	    
	    @Override
		public void onBackPressed() {
			// super.onBackPressed is not called; this finish and optional restart of
			// SelectLevelActivity replace it. AddScore also calls this method to leave the screen
			// after crediting.
			finish();
	    	if(IsComeFromSelectLevel){
		    	Intent intent=new Intent(BuyCoinActiviy.this,SelectLevelActivity.class);
		    	startActivity(intent);
				
	    	}
			  overridePendingTransition(R.anim.right_to_left_activity_back, R.anim.left_to_right_activity_back);
			return;
		}
	   
	    
	    /**
	     * Scans every installed application and returns true at the first one whose package name
	     * contains PackageName. It returns false when none does.
	     */
	    public boolean HasApplication(String PackageName) {
	   	 	
	   	 final PackageManager pm = getPackageManager();
	   	 //get a list of installed apps.
	   	 List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
	   	 
	   	 for (ApplicationInfo packageInfo : packages) {
	   	   
	   		 // This is a substring match, so "com.farsitel.bazaar" would also match any longer
	   		 // package name that contains it.
	   		 if(packageInfo.packageName.contains(PackageName))
	   	     return true;
	   	   
	   	 }
	   	 return false;
	  	}
	    
	    /**
	     * Returns true only when there is an active network that is connected or connecting. A
	     * null active network, meaning none, gives false.
	     */
	    public boolean isConnectedToInternet() {
	        
	    	ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    	if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	    	  return true;
	    	}
	    	return false;
	            
	    }
	    
	    /**
	     * Plays the purchase sound, adds inScore to the stored total, shows how many coins arrived
	     * and then leaves the screen. It can be called from both the purchase listener and the
	     * inventory listener.
	     */
	    public void AddScore(int inScore){	    	
	    	
	    	AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    	
	    	// The sound plays only in normal ringer mode; silent and vibrate modes skip it.
	    	if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {    			
	    		mediaPlayer = MediaPlayer.create(this, R.raw.purchase);
	    		mediaPlayer.setVolume(0.5f, 0.5f);
	    		mediaPlayer.start();
	    	}	    	
	    	
	    	preferences=PreferenceManager.getDefaultSharedPreferences(this);  
	    	Editor edit=preferences.edit();	    	
	    	
    		// A missing total defaults to -2. For example, buying 60 coins with no stored value
    		// writes 58.
    		int Score=preferences.getInt(GameActivity.ScoreDatabaseString,-2);
    		Score=Score+inScore;
	    	edit.putInt(GameActivity.ScoreDatabaseString, Score);
	    	
	    	// commit writes synchronously, so the new total is stored before onBackPressed
	    	// finishes the activity.
	    	edit.commit();
	    	
	    	CustomToastShow(String.valueOf(inScore)+" سکه دریافت شد!");
	    	preferences=PreferenceManager.getDefaultSharedPreferences(this);    	
	    	// Because this leaves the screen, a pack credited by the inventory query in onCreate
	    	// also closes the screen right after it opens.
	    	onBackPressed();
	    
	}
	    
	    @Override
	    protected void onResume(){
	    	super.onResume();	    	
	    	preferences=PreferenceManager.getDefaultSharedPreferences(this);

	    	TextView score=(TextView)findViewById(R.id.score);    	
	    	// A missing total is shown as -1, while AddScore treats a missing value as -2.
	    	score.setText(String.valueOf(preferences.getInt(GameActivity.ScoreDatabaseString,-1)));		
	    	
	    	
	    }
		
	    /**
	     * Every user message in this activity goes through this long-duration toast.
	     */
	    public void CustomToastShow(String text) {		

			Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
			toast.show();
		}

}
