/*
 * Lets the user put a camera or gallery photo under a frame image, move, zoom and turn it by
 * touch, and save or share a 300 dp square JPEG that shows results of the last test read from
 * AppPrefs. onCreate reads those results, computes the scores and draws the frame with them. A tap
 * opens showSourceDialog, whose permission checks lead to launchCamera or openGallery;
 * onActivityResult then starts ImageLoadTask, which sets photoBitmap. Each touch event changes
 * imageMatrix and replaces photoBitmap with a snapshot of the view. Save and share put photoBitmap
 * and the frame into resultBitmap, which saveImage writes; savedFile is reset to null on each
 * image change, and pendingAction is set before the write prompt so the permission callback can
 * finish the job.
 */
package studio.telvotor.teskoran;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.ActionBar;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.chart.AppPrefs;
import app.chart.SettingsBaseActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The activity is its own touch listener for imageView and its own click listener for the three
 * buttons and for imageView.
 */
public class Selfie extends SettingsBaseActivity implements View.OnTouchListener, View.OnClickListener{
	/**
	 * Gives the language, the ad click counter and its date, and the stored test results. It is
	 * created in onCreate, so every method that reads it must run after onCreate.
	 */
	AppPrefs prefs;
	public ActionBar actionBar;
	private AdView adView;
	/**
	 * Photo, frame and results in one image, built by composeFinalBitmap and written by saveImage;
	 * null until the first save or share click.
	 */
	private Bitmap resultBitmap;
	/**
	 * Largest and smallest entries of columnResults; their difference is the input for the
	 * stability score.
	 */
	int maxValue, minValue;
	/**
	 * Computed once in onCreate and drawn by drawStats.
	 */
	double correctPercent, speed, accuracyScore, stabilityScore;
	/**
	 * Either "save" or "share", set in onClick before the write permission check; saveImage shows
	 * its toasts only for "save", and permission code 3 chooses its action by this value.
	 */
	String overallText, pendingAction;
	private ImageView frameView;
	/**
	 * Drawable id from the intent extra "image", decoded each time a frame is drawn.
	 */
	int frameResId;
	/**
	 * Null until an image is loaded; while it is null onTouch ignores touches and save and share
	 * show "No photo". After each touch event it holds a 300 dp snapshot of imageView.
	 */
	private Bitmap photoBitmap;
	private ImageView imageView;
	/**
	 * imageMatrix is the transform shown on imageView. savedMatrix is a copy taken at the start of
	 * a gesture, and each move starts again from it, so moves do not stack up.
	 */
	private Matrix imageMatrix=new Matrix();
	private Matrix savedMatrix=new Matrix();
	/**
	 * 0 is no gesture, 1 is a one-finger drag, 2 is a two-finger pinch.
	 */
	private int touchMode=0;
	private PointF startPoint=new PointF();
	private PointF midPoint=new PointF();
	/**
	 * Finger span in pixels when the second finger went down; the pinch scale is the current span
	 * divided by this.
	 */
	private float startDistance=1f;
	/**
	 * startAngle is the angle between the two fingers when the second finger went down; angle is
	 * the latest one.
	 */
	private float startAngle=0f, angle=0f;
	/**
	 * Only its null state is read: it is set when a second finger goes down and cleared on down
	 * and up, which gates rotation.
	 */
	private float[] pointerCoords=null;
	/**
	 * File path of the chosen image as MediaStore reports it; empty when a gallery provider gives
	 * no path.
	 */
	String imagePath="";
	/**
	 * Intent extra "frame"; selects the text layout in drawStats.
	 */
	String frameName;
	/**
	 * For the camera, the MediaStore row launchCamera inserts and the camera writes into; for the
	 * gallery, the URI the picker returns.
	 */
	Uri photoUri=null;
	Selfie selfieActivity=null;
	/**
	 * 0 for camera, 1 for gallery; set in the source dialog before the permission checks and read
	 * later by onActivityResult and ImageLoadTask.
	 */
	private int sourceMode=0;
	/**
	 * The file saveImage last wrote; null means the current image has not been written yet.
	 */
	File savedFile=null;
	DateFormat timestampFormat=new SimpleDateFormat( "yyyyMMddHHmmssSSS" );
	/**
	 * Ad clicks counted today, loaded from prefs in onCreate; once the count is above dailyLimit
	 * on the same day the banner is destroyed.
	 */
	int todayCount=0, dailyLimit=5;
	/**
	 * Day of todayCount in yyyyMMdd form, as stored by the prefs.
	 */
	String lastDate="";
	SimpleDateFormat dayFormat=new SimpleDateFormat( "yyyyMMdd" );
	/**
	 * Read from the same preference key as rightAnswers and drawn as the "Correct" count.
	 */
	int correctCount=0;
	/**
	 * Answers, right and wrong, per minute, rounded to two decimals in onCreate.
	 */
	double ratePerMinute=0;
	// The last saved game: right and wrong answers, time in milliseconds, columns, seconds per
	// column, whole minutes and the right answers of each column.
	int rightAnswers, wrongAnswers, elapsedMillis, columnCount, secondsPerColumn, testMinutes;
	/**
	 * Entries of the stored per-column list, parsed in onCreate; empty entries become 0.
	 */
	ArrayList<Integer> columnResults;
	/**
	 * Called from every onResume, so each resume makes a new ad request and sets the listeners
	 * again. The bottom margin follows the banner: ad height when loaded, 0 when loading fails.
	 */
	private void setupAds() {
		adView=(AdView) findViewById( R.id.adView );
		// Taken from the ad size before the load, so the listener has the margin ready when the ad
		// arrives.
		int adHeight=adView.getAdSize().getHeightInPixels( this );
		AdRequest adRequest=new AdRequest.Builder().build();
		adView.loadAd( adRequest );
		adView.setAdListener( new AdListener() {
			@Override
			public void onAdFailedToLoad( int errorCode ) {
				super.onAdFailedToLoad( errorCode );
				// When loading fails, the banner is hidden and its space released. A later load
				// restores adHeight.
				adView.setVisibility( View.GONE );
				setLayoutBottomMargin( 0 );
			}
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adView.setVisibility( View.VISIBLE );
				setLayoutBottomMargin( adHeight );
			}
		});
		adView.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				// Each click is counted and saved before the date check. On a new day the counter
				// is then reset to 1, so that click is the first of the day.
				String today=dayFormat.format( new Date() );
				todayCount++;
				prefs.setAdClickCount( todayCount );
				if ( lastDate.equals( today ) ) {
					// With a limit of 5, the sixth and later clicks on the same day reach
					// adView.destroy().
					if ( todayCount > dailyLimit && adView != null ) {
						adView.destroy();
					}
				} else {
					todayCount=1;
					lastDate=today;
					prefs.setAdClickCount( todayCount );
					prefs.setAdDate( lastDate );
				}
			}
		});
	}

	/**
	 * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0. Pointer 0 at
	 * (100,0) and pointer 1 at (0,0) give 0; pointer 0 at (0,100) gives 90.
	 */
	private float rotationAngle( MotionEvent event ) {
		double deltaX=( event.getX(0) - event.getX( 1 ) );
		double deltaY=( event.getY(0) - event.getY( 1 ) );
		return (float) Math.toDegrees( Math.atan2( deltaY, deltaX ) );
	}

	/**
	 * Straight-line distance between the first two pointers; pointers 30 px apart across and 40 px
	 * down give 50.
	 */
	private float spanDistance( MotionEvent event ) {
		float x=event.getX( 0 ) - event.getX( 1 );
		float y=event.getY( 0 ) - event.getY( 1 );
		return (float) Math.sqrt( x * x + y * y );
	}

	/**
	 * Writes the average of the first two pointers into point; (0,0) and (100,50) give (50,25).
	 */
	private void midPoint( PointF point, MotionEvent event ) {
		float x=event.getX( 0 ) + event.getX( 1 );
		float y=event.getY( 0 ) + event.getY( 1 );
		point.set( x / 2, y / 2 );
	}

	/**
	 * Returns true while a photo is shown, so the view gets the rest of the gesture and a tap no
	 * longer reaches onClick. Before a photo it returns false, so the view's click handling still
	 * runs and a tap opens the source dialog.
	 */
	@Override
	public boolean onTouch( View v, MotionEvent event ) {
		if ( photoBitmap == null ) return false;
		imageView=(ImageView) v;
		// ACTION_MASK strips the pointer index bits, so POINTER_DOWN and POINTER_UP match for any
		// finger.
		switch ( event.getAction() & MotionEvent.ACTION_MASK ) {
			case MotionEvent.ACTION_DOWN:
				savedMatrix.set( imageMatrix );
				startPoint.set( event.getX(), event.getY() );
				touchMode=1;
				pointerCoords=null;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// A pinch starts only when the fingers are more than 10 px apart; closer,
				// touchMode stays 1 and no scale divides by a tiny span.
				startDistance=spanDistance( event );
				if ( startDistance > 10f ) {
					savedMatrix.set( imageMatrix );
					midPoint( midPoint, event );
					touchMode=2;
				}
				// The first two pointer positions are kept even when the pinch did not start, so
				// rotation can still be gated on pointerCoords.
				pointerCoords=new float[ 4 ]; pointerCoords[ 0 ]=event.getX( 0 ); pointerCoords[ 1 ]=event.getX( 1 ); pointerCoords[ 2 ]=event.getY( 0 ); pointerCoords[ 3 ]=event.getY( 1 );
				startAngle=rotationAngle( event );
				break;
			case MotionEvent.ACTION_UP:
			// Lifting any finger ends the gesture; the finger that stays does not drag until a new
			// ACTION_DOWN.
			case MotionEvent.ACTION_POINTER_UP:
				touchMode=0;
				pointerCoords=null;
				break;
			case MotionEvent.ACTION_MOVE:
				if ( touchMode == 1 ) {
					imageMatrix.set( savedMatrix );
					// The offset is measured from the first touch and applied to savedMatrix, so
					// it is the total move. Down at (100,100) and a move to (130,90) give a shift
					// of (30,-10).
					float dx=event.getX() - startPoint.x;
					float dy=event.getY() - startPoint.y;
					imageMatrix.postTranslate( dx, dy );
				} else if ( touchMode == 2 ) {
					float distance=spanDistance( event );
					if ( distance > 10f ) {
						imageMatrix.set( savedMatrix );
						// A span of 100 px at start and 150 px now give scale 1.5 around the first
						// midpoint.
						float scale=distance / startDistance;
						imageMatrix.postScale( scale, scale, midPoint.x, midPoint.y );
					}
					// Because && binds tighter than ||, this reads as (pointerCoords set and two
					// pointers) or three pointers.
					if ( pointerCoords != null && event.getPointerCount() == 2 || event.getPointerCount() == 3 ) {
						// Rotation is the change in finger angle since the second finger went
						// down, applied on top of the current matrix.
						angle=rotationAngle( event ); float deltaAngle=angle - startAngle; float matrixValues[]=new float[ 9 ];
						imageMatrix.getValues( matrixValues ); float transX=matrixValues[ Matrix.MTRANS_X ]; float transY=matrixValues[ Matrix.MTRANS_Y ];
						// The pivot is the matrix translation plus half the view size times
						// MSCALE_X. With translation (20,30), a 600 by 600 px view and MSCALE_X 1,
						// the pivot is (320,330).
						float scaleX=matrixValues[ Matrix.MSCALE_X ]; float dX=( imageView.getWidth() / 2 ) * scaleX; float dY=( imageView.getHeight() / 2 ) * scaleX;
						imageMatrix.postRotate( deltaAngle, ( transX + dX ), ( transY + dY ) );
					}
				}
				break;
		}
		// After every event the matrix is shown and photoBitmap becomes a 300 dp RGB_565 image of
		// the view as drawn. This snapshot is what composeFinalBitmap puts under the frame, so the
		// old file in savedFile no longer matches.
		imageView.setImageMatrix( imageMatrix );
		photoBitmap=Bitmap.createBitmap( dp( 300 ), dp( 300 ), Bitmap.Config.RGB_565 );
		Canvas canvas=new Canvas( photoBitmap );
		imageView.draw( canvas );
		savedFile=null;
		return true;
	}

	/**
	 * Returns true only when camera access is already granted. Otherwise it asks with code 1, and
	 * onRequestPermissionsResult opens the camera on a grant.
	 */
	public boolean checkCameraPermission() {
		if ( ContextCompat.checkSelfPermission( this, Manifest.permission.CAMERA ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.CAMERA }, 1 );
			return false;
		}
		return true;
	}

	/**
	 * Asks with code 3; on a grant the callback runs share or save by pendingAction.
	 */
	public boolean checkWritePermission() {
		if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 3 );
			return false;
		}
		return true;
	}

	/**
	 * Write access is checked first (code 4), then camera access, so the camera path may need two
	 * prompts; the code 4 callback chains to the camera check.
	 */
	public boolean checkStoragePermission() {
		if ( ContextCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 4 );
			return false;
		}
		return checkCameraPermission();
	}

	/**
	 * Read permission is checked only from API 16, where READ_EXTERNAL_STORAGE exists; a grant
	 * with code 2 opens the gallery.
	 */
	public boolean checkReadPermission() {
		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission( this, Manifest.permission.READ_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED ) {
			ActivityCompat.requestPermissions( this, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, 2 );
			return false;
		}
		return true;
	}

	/**
	 * Decodes the chosen image off the main thread, reduces its size and hands it to the UI thread
	 * in onPostExecute, with a progress dialog in the meantime.
	 */
	public class ImageLoadTask extends AsyncTask<String, Void, Void> {
		Bitmap scaledBitmap;
		private ProgressDialog progressDialog=new ProgressDialog( Selfie.this );

		@Override
		protected Void doInBackground( String... params ) {
			try {
				// For the camera, params[0] is the MediaStore row id, appended to the external images
				// URI. A gallery pick is read from the URI the gallery returned, kept in photoUri.
				Uri photoUri=( sourceMode == 1 ) ? Selfie.this.photoUri : Uri.withAppendedPath( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + params[ 0 ] );
				Bitmap bitmap; try ( InputStream in=getContentResolver().openInputStream( photoUri ) ) { bitmap=BitmapFactory.decodeStream( in ); }
				if ( bitmap != null ) {
					// The width is divided by 600 with integer division, and the factor is at
					// least 1. A 4000 by 3000 image gives factor 6 and 666 by 500; widths below
					// 1200 keep factor 1.
					int factor=(int) Math.floor( bitmap.getWidth() / 600 ); if ( factor < 1 ) factor=1;
					int w=Math.round( bitmap.getWidth() / factor );
					int h=Math.round( bitmap.getHeight() / factor );
					// The reduced sizes are passed through dp(), so on a screen of density 2 the
					// 666 by 500 image becomes 1332 by 1000 pixels.
					Bitmap temp=Bitmap.createScaledBitmap( bitmap, dp( w ), dp( h ), true );
					if ( temp != null ) scaledBitmap=temp;
				}
			} catch ( IOException ioe ) { cancel( true ); }
			return null;
		}

		@Override
		protected void onPostExecute( Void result ) {
			progressDialog.dismiss();
			if ( scaledBitmap != null ) {
				photoBitmap=scaledBitmap;
				imageView.setImageBitmap( scaledBitmap );
				savedFile=null;
			}
		}
		// A failed read cancels the task, so onPostExecute does not run and the dialog closes here.
		@Override
		protected void onCancelled() { progressDialog.dismiss(); }
		@Override
		protected void onPreExecute() {
			progressDialog.setMessage( "Loading image.." );
			progressDialog.show();
		}
	}

	/**
	 * Queries the URI and returns the id and the file path of the first row, as {id, path}; with
	 * no rows both are null. The cursor is closed in finally, also on the early return.
	 */
	public static String[] getImagePathAndId( Uri imageUri, Activity activity ) {
		final String[] imageColumns={ MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION };
		String imageOrderBy = null; Cursor cursor = activity.getContentResolver().query( imageUri, imageColumns, null, null, imageOrderBy ); String filePath = null;
		String imageID=null; int id=0, colId, colData;
		try {
			colId=cursor.getColumnIndexOrThrow( MediaStore.Images.Media._ID ); colData=cursor.getColumnIndexOrThrow( MediaStore.Images.Media.DATA );
			if ( cursor.getCount() != 0 ) if ( cursor.moveToFirst() ) {
				id=cursor.getInt( colId ); filePath=cursor.getString( colData );
				imageID=id + ""; return new String[] { imageID, filePath };
			}
		} finally { if ( cursor != null ) cursor.close(); }
		return new String[] { imageID, filePath };
	}
	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		if ( requestCode == 1 ) {
			if ( resultCode == RESULT_OK ) {
				String imageID="";
				if ( sourceMode == 0 ) {
					// The camera app wrote into the row at photoUri, so its id and path are read
					// from there, and saveToGallery then inserts a MediaStore row for that path.
					String imageData[]=getImagePathAndId( photoUri, selfieActivity );
					imageID=imageData[ 0 ];
					String array[]=imageData[ 1 ].split( "/" );
					String fileName=array[ array.length - 1 ];
					imagePath=imageData[ 1 ];
					saveToGallery( imagePath, getBaseContext() );
				} else if ( sourceMode == 1 ) {
					// The picker's URI replaces photoUri, and ImageLoadTask reads the image from
					// it.
					Uri selectedImageUri=data.getData(); photoUri=selectedImageUri;
					final String[] imageColumns={ MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID, MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION };
					String imageOrderBy=null;
					Cursor cursor=getContentResolver().query( selectedImageUri, imageColumns, null, null, imageOrderBy ); String filePath=""; int id=0, colId, colData;
					cursor.moveToFirst();
					// The id column is required; the path column may be missing, which
					// getColumnIndex reports as -1.
					colId=cursor.getColumnIndexOrThrow( MediaStore.Images.Media._ID ); colData=cursor.getColumnIndex( MediaStore.Images.Media.DATA );
					id=cursor.getInt( colId );
					// A gallery app's provider may give no file path; the image is read from its URI.
					if ( colData >= 0 && cursor.getString( colData ) != null ) filePath=cursor.getString( colData );
					// An empty path splits to one empty entry, so fileName is then the empty
					// string.
					String array[]=filePath.split( "/" ); String fileName=array[ array.length - 1 ];
					imageID=id + "";
					imagePath=filePath;
					cursor.close();
				}
				// The load task receives the row id (a gallery pick is read from photoUri), not the
				// path. The path is kept separately in imagePath.
				ImageLoadTask imageLoadTask=new ImageLoadTask(); imageLoadTask.execute( imageID );
			}
		}
	}

	/**
	 * Picks from the external images collection; the result comes back to onActivityResult with
	 * code 1.
	 */
	public void openGallery() {
		Intent i=new Intent( Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI );
		startActivityForResult( i, 1 );
	}

	/**
	 * Entry 0 is the camera and entry 1 the gallery. sourceMode is set before the permission
	 * check, so a later permission callback loads from the right source.
	 */
	private void showSourceDialog() {
		String[] sourceOptions;
		boolean english=prefs.getLanguage().equals( "english" );
		String cameraLabel;
		if ( english ) {
			cameraLabel="Camera";
			sourceOptions=new String[] { cameraLabel, "From Gallery" };
		} else {
			cameraLabel="Camera";
			sourceOptions=new String[] { cameraLabel, "Ambil dari Gallery" };
		}
		ArrayAdapter<String> adapter=new ArrayAdapter<String>( this,android.R.layout.simple_list_item_1, sourceOptions );
		AlertDialog.Builder builder=new AlertDialog.Builder( this ); builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialog, int which ) {
						if ( which == 0 ) {
							sourceMode=0;
							if ( checkStoragePermission() ) launchCamera();
						} else if ( which == 1 ) {
							sourceMode=1;
							if ( checkReadPermission() ) openGallery();
						}
					}
				});
		AlertDialog dialog=builder.create(); dialog.show();
	}

	/**
	 * Sets layout_frame to 300 by 300 dp, the same size as the bitmaps from onTouch and
	 * composeResult.
	 */
	private void sizeFrameLayout() {
		RelativeLayout canvasLayout=(RelativeLayout) findViewById( R.id.layout_frame ); int canvasWidth=300;
		int canvasHeight=300; RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) canvasLayout.getLayoutParams();
		params.width=dp( canvasWidth ); params.height=dp( canvasHeight ); canvasLayout.setLayoutParams( params );
	}

	/**
	 * Draws the frame with the results but no photo, so the results show before an image is
	 * chosen.
	 */
	private void showFrame() {
		Bitmap[] bitmaps=new Bitmap[] { BitmapFactory.decodeResource( getResources(), frameResId ) };
		Bitmap bitmap=composeResult( bitmaps );
		savedFile=null;
		frameView.setImageBitmap( bitmap );
	}

	/**
	 * Inserts an empty MediaStore row first and passes its URI as EXTRA_OUTPUT, so the camera
	 * writes the full image there and onActivityResult reads it back through photoUri.
	 */
	private void launchCamera() {
		// The file name comes from the yyyyMMddHHmmssSSS pattern, so two captures in the same
		// millisecond get the same title.
		String timeStamp=timestampFormat.format( new Date() ); String fileName=timeStamp + ".jpg";
		ContentValues values=new ContentValues();
		values.put( MediaStore.Images.Media.TITLE, fileName ); values.put( MediaStore.Images.Media.DESCRIPTION, "Tes Koran by Example Apps " );
		Uri uri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI; photoUri=getContentResolver().insert( uri, values );
		Intent cameraIntent=new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
		cameraIntent.putExtra( MediaStore.EXTRA_OUTPUT, photoUri ); cameraIntent.putExtra( MediaStore.EXTRA_VIDEO_QUALITY, 1 );
		startActivityForResult( cameraIntent, 1 );
	}

	/**
	 * Draws the layers unscaled from the top-left corner of a 300 dp ARGB canvas in array order,
	 * so later layers cover earlier ones, then adds the text.
	 */
	private Bitmap composeResult( Bitmap[] layers ) {
		Bitmap resultBitmap=Bitmap.createBitmap( dp( 300 ), dp( 300 ), Bitmap.Config.ARGB_8888 );
		Canvas canvas=new Canvas( resultBitmap );
		Paint paint=new Paint(); Paint statPaint=new Paint();
		paint.setColor( Color.WHITE ); paint.setTextSize( dp( 21 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
		statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 15 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
		for ( Bitmap layer:layers ) { canvas.drawBitmap( layer, 0, 0, paint ); }
		drawStats( canvas, frameName ); return resultBitmap;
	}

	/**
	 * Chooses positions and sizes by frame name; labels are English or Indonesian by the language
	 * setting. Names outside canvas1 to canvas8 draw no text, and a null name throws
	 * NullPointerException from the String switch.
	 */
	private void drawStats( Canvas canvas, String frameKey ) {
		Paint paint=new Paint(); Paint statPaint=new Paint(); Paint titlePaint=new Paint(); Paint metricPaint=new Paint();
		boolean english=prefs.getLanguage().equals( "english" );
		String accuracyLabel, minuteLabel, correctLabel, speedLabel, precisionLabel, stabilityLabel, enduranceLabel;
		if ( english ) { accuracyLabel="Accuracy"; minuteLabel="minute"; speedLabel="Speed"; precisionLabel="Accuracy"; stabilityLabel="Stability"; enduranceLabel="Endurance"; correctLabel="Correct"; }
		else { accuracyLabel="Akurasi"; minuteLabel="menit"; speedLabel="Kecepatan"; precisionLabel="Ketelitian"; stabilityLabel="Keajegan"; enduranceLabel="Ketahanan"; correctLabel="Benar"; }
		// canvas1 and canvas2 share a layout, as do canvas3 and canvas4; 3 to 6 add the five score
		// lines, while 1, 2, 7 and 8 show only the correct count. 5 and 6, and 7 and 8, differ
		// only in how low the top three lines sit.
		switch ( frameKey ) {
			case "canvas1":
			case "canvas2": paint.setColor( Color.WHITE ); paint.setTextSize( dp( 18 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 15 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				// Values are plain double concatenation, so 87.5 shows as "87.5%" and 90 as
				// "90.0%".
				canvas.drawText( accuracyLabel + " " + correctPercent + "%", dp( 103 ), dp( 192 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 103 ), dp( 220 ), paint );
				canvas.drawText( correctLabel + " :", dp( 155 ), dp( 251 ), statPaint ); canvas.drawText( correctCount + " / " + testMinutes + " " + minuteLabel, dp( 155 ), dp( 266 ), statPaint ); break;
			case "canvas3":
			case "canvas4": paint.setColor( Color.WHITE ); paint.setTextSize( dp( 18 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 12 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				canvas.drawText( accuracyLabel + " " + correctPercent + "%", dp( 103 ), dp( 192 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 103 ), dp( 215 ), paint );
				canvas.drawText( correctLabel + " : " + correctCount + " / " + testMinutes + " " + minuteLabel, dp( 154 ), dp( 229 ), statPaint );
				canvas.drawText( speedLabel + " : " + speed, dp( 154 ), dp( 241 ), statPaint );
				canvas.drawText( precisionLabel + " : " + accuracyScore, dp( 154 ), dp( 253 ), statPaint );
				canvas.drawText( stabilityLabel + " : " + stabilityScore, dp( 154 ), dp( 265 ), statPaint );
				canvas.drawText( enduranceLabel + " : " + overallText, dp( 154 ), dp( 277 ), statPaint ); break;
			case "canvas5":
				titlePaint.setColor( Color.WHITE ); titlePaint.setTextSize( dp( 20 ) ); titlePaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				paint.setColor( Color.WHITE ); paint.setTextSize( dp( 23 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				metricPaint.setColor( Color.WHITE ); metricPaint.setTextSize( dp( 14 ) ); metricPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 12 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				canvas.drawText( accuracyLabel, dp( 15 ), dp( 26 ), titlePaint ); canvas.drawText( correctPercent + "%", dp( 17 ), dp( 54 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 10 ), dp( 75 ), metricPaint );
				canvas.drawText( correctLabel + " : " + correctCount + " / " + testMinutes + " " + minuteLabel, dp( 154 ), dp( 229 ), statPaint );
				canvas.drawText( speedLabel + " : " + speed, dp( 154 ), dp( 241 ), statPaint );
				canvas.drawText( precisionLabel + " : " + accuracyScore, dp( 154 ), dp( 253 ), statPaint );
				canvas.drawText( stabilityLabel + " : " + stabilityScore, dp( 154 ), dp( 265 ), statPaint );
				canvas.drawText( enduranceLabel + " : " + overallText, dp( 154 ), dp( 277 ), statPaint ); break;
			case "canvas6":
				titlePaint.setColor( Color.WHITE ); titlePaint.setTextSize( dp( 20 ) ); titlePaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				paint.setColor( Color.WHITE ); paint.setTextSize( dp( 23 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				metricPaint.setColor( Color.WHITE ); metricPaint.setTextSize( dp( 14 ) ); metricPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 12 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				canvas.drawText( accuracyLabel, dp( 15 ), dp( 40 ), titlePaint ); canvas.drawText( correctPercent + "%", dp( 17 ), dp( 69 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 10 ), dp( 95 ), metricPaint );
				canvas.drawText( correctLabel + " : " + correctCount + " / " + testMinutes + " " + minuteLabel, dp( 154 ), dp( 229 ), statPaint );
				canvas.drawText( speedLabel + " : " + speed, dp( 154 ), dp( 241 ), statPaint );
				canvas.drawText( precisionLabel + " : " + accuracyScore, dp( 154 ), dp( 253 ), statPaint );
				canvas.drawText( stabilityLabel + " : " + stabilityScore, dp( 154 ), dp( 265 ), statPaint );
				canvas.drawText( enduranceLabel + " : " + overallText, dp( 154 ), dp( 277 ), statPaint ); break;
			case "canvas7":
				titlePaint.setColor( Color.WHITE ); titlePaint.setTextSize( dp( 20 ) ); titlePaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				paint.setColor( Color.WHITE ); paint.setTextSize( dp( 23 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				metricPaint.setColor( Color.WHITE ); metricPaint.setTextSize( dp( 14 ) ); metricPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 15 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				canvas.drawText( accuracyLabel, dp( 15 ), dp( 26 ), titlePaint ); canvas.drawText( correctPercent + "%", dp( 17 ), dp( 54 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 10 ), dp( 75 ), metricPaint ); canvas.drawText( correctLabel + " :", dp( 155 ), dp( 251 ), statPaint );
				canvas.drawText( correctCount + " / " + testMinutes + " " + minuteLabel, dp( 155 ), dp( 266 ), statPaint ); break;
			case "canvas8": titlePaint.setColor( Color.WHITE ); titlePaint.setTextSize( dp( 20 ) ); titlePaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				paint.setColor( Color.WHITE ); paint.setTextSize( dp( 23 ) ); paint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				metricPaint.setColor( Color.WHITE ); metricPaint.setTextSize( dp( 14 ) ); metricPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				statPaint.setColor( Color.WHITE ); statPaint.setTextSize( dp( 15 ) ); statPaint.setXfermode( new PorterDuffXfermode( android.graphics.PorterDuff.Mode.SRC_OVER ) );
				canvas.drawText( accuracyLabel, dp( 15 ), dp( 40 ), titlePaint ); canvas.drawText( correctPercent + "%", dp( 17 ), dp( 69 ), paint );
				canvas.drawText( ratePerMinute + " per " + minuteLabel, dp( 10 ), dp( 95 ), metricPaint ); canvas.drawText( correctLabel + " :", dp( 155 ), dp( 251 ), statPaint );
				canvas.drawText( correctCount + " / " + testMinutes + " " + minuteLabel, dp( 155 ), dp( 266 ), statPaint ); break;
		}
	}

	/**
	 * Puts the frame over photoBitmap, so callers must check photoBitmap first. savedFile is
	 * cleared, so each save or share click writes a new file.
	 */
	public void composeFinalBitmap() {
		Bitmap frame=BitmapFactory.decodeResource( getResources(), frameResId );
		Bitmap[] layers=new Bitmap[] { photoBitmap, frame };
		resultBitmap=composeResult( layers );
		savedFile=null;
	}

	/**
	 * Writes the image first when no file exists, then shares it through the FileProvider
	 * authority made of the package name plus ".provider".
	 */
	private void shareImage() {
		if ( savedFile == null || ( !savedFile.exists() ) && savedFile != null ) saveImage();
		// Nothing was written (the name was taken or the write failed), so there is nothing to share.
		if ( savedFile == null ) return;
		Uri uri=FileProvider.getUriForFile( this, getPackageName() + ".provider", savedFile );
		Intent shareIntent=new Intent( Intent.ACTION_SEND );
		shareIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK ); shareIntent.setType( "image/*" );
		shareIntent.putExtra( Intent.EXTRA_STREAM, uri ); startActivity( Intent.createChooser( shareIntent, "Share Image Using" ) );
	}

	/**
	 * Inserts a MediaStore row for a file that is already on disk; false only when an exception is
	 * thrown, and the URI the insert returns is not checked.
	 */
	public boolean saveToGallery( String path, Context context ) { try { ContentValues values=new ContentValues(); values.put( MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis() ); values.put( MediaStore.Images.Media.MIME_TYPE, "image/jpeg" ); values.put(MediaStore.MediaColumns.DATA, path); context.getContentResolver().insert( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values ); } catch ( Exception ex ) { return false; } return true; }

	/**
	 * Encodes resultBitmap as JPEG at quality 100 into memory, writes it to a Tes-koran folder at
	 * the root of external storage, and registers it in MediaStore. When saveToGallery fails,
	 * insertImage is used instead.
	 */
	public void saveImage() {
		boolean english=prefs.getLanguage().equals( "english" );
		String savedPrefix, savedInGallery; if ( english ) { savedPrefix="Saved in "; savedInGallery="Saved in the "; } else { savedPrefix="Tersimpan di "; savedInGallery=savedPrefix; }
		// The current image already has a file, so it is not written twice; only a save gets a
		// toast.
		if ( savedFile != null ) if ( ( savedFile.exists() ) || ( savedFile == null ) ) { if ( pendingAction.equals( "save" ) ) Toast.makeText( Selfie.this, savedInGallery + "Gallery", Toast.LENGTH_LONG ).show(); return; }
		String folderPath=Environment.getExternalStorageDirectory() + "/Tes-koran/";
		// mkdir creates only the last folder; if it fails the file goes to the storage root
		// instead.
		File folder=new File( folderPath ); boolean success=true; if ( !folder.exists() ) success=folder.mkdir();
		String timeStamp=timestampFormat.format( new Date() ); String fileName=timeStamp + ".jpg";
		// resultBitmap must be set first; onClick builds it just before.
		ByteArrayOutputStream bytes=new ByteArrayOutputStream(); resultBitmap.compress( Bitmap.CompressFormat.JPEG, 100, bytes );
		File destination; if ( success ) destination=folder; else destination=Environment.getExternalStorageDirectory();
		File out=new File( destination + File.separator + fileName );
		FileOutputStream fo=null;
		// createNewFile returns false when a file with that name already exists; the name carries
		// milliseconds, so a save followed by a share gets a file of its own. If it does exist,
		// nothing is written and savedFile is unchanged.
		try { if ( out.createNewFile() ) { savedFile=out; fo=new FileOutputStream( out ); fo.write( bytes.toByteArray() );
				boolean add=saveToGallery( out.getAbsolutePath(), getBaseContext( ) );
				if ( !add ) {
					// insertImage returns the new row's URI as text, or null, and the toast shows
					// that value.
					String valueInsertImage=MediaStore.Images.Media.insertImage( getContentResolver(), out.getAbsolutePath(), out.getName(), "Tes Koran by Example Apps" );
					if ( pendingAction.equals( "save" ) ) Toast.makeText( Selfie.this, savedPrefix + valueInsertImage, Toast.LENGTH_LONG ).show(); }
				else { if ( pendingAction.equals( "save" ) ) Toast.makeText( Selfie.this, savedInGallery + "Gallery", Toast.LENGTH_LONG ).show(); } } }
		catch ( IOException e ) { e.printStackTrace(); savedFile=null; Toast.makeText( Selfie.this, english ? "Image not saved" : "Gambar tidak tersimpan", Toast.LENGTH_LONG ).show(); } finally { try { if ( fo != null ) fo.close(); } catch ( IOException e ) { e.printStackTrace(); } }
	}

	/**
	 * Converts dp to pixels and truncates; at density 2.625, dp(300) is 787.5, which becomes 787.
	 */
	public int dp( int dp ) { return (int) ( TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics() ) ); }

	@Override
	public void onRequestPermissionsResult( int requestCode, String permissions[], int[] grantResults ) {
		switch ( requestCode ) {
			case 1:
				if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) { launchCamera(); }
				else Toast.makeText( Selfie.this, "Please grant camera permission to use selfie feature", Toast.LENGTH_SHORT ).show();
				break;
			case 2:
				if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) { openGallery(); }
				else Toast.makeText( Selfie.this, "Please grant read External Storage permission to use selfie feature", Toast.LENGTH_SHORT ).show(); break;
			// pendingAction was set in onClick before the prompt, so the granted request resumes
			// the same button's action.
			case 3: if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) { if ( pendingAction.equals( "share" ) ) shareImage(); else { saveImage(); } }
				else Toast.makeText( Selfie.this, "Please grant write External Storage permission to use save or share feature", Toast.LENGTH_SHORT ).show(); break;
			// With write access the camera opens once the camera check passes; else that check
			// prompts again with code 1.
			case 4: if ( grantResults.length > 0 && grantResults[ 0 ] == PackageManager.PERMISSION_GRANTED ) { if ( checkCameraPermission() ) launchCamera(); }
				else Toast.makeText( Selfie.this, "Please grant write External Storage permission to use camera feature", Toast.LENGTH_SHORT ).show(); break;
			default: super.onRequestPermissionsResult( requestCode, permissions, grantResults );
		}
	}

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		actionBar=getSupportActionBar();
		setContentView( R.layout.activity_selfie );
		selfieActivity=this;
		actionBar.setDisplayHomeAsUpEnabled( true ); actionBar.setDisplayShowHomeEnabled( true );
		prefs=new AppPrefs( getApplicationContext() );
		todayCount=prefs.getAdClickCount();
		lastDate=prefs.getAdDate();
		Bundle extras=getIntent().getExtras();
		frameName=extras.getString( "frame" ); frameResId=extras.getInt( "image" );
		rightAnswers=prefs.sharedPref.getInt( prefs.h_totalscore, 0 );
		wrongAnswers=prefs.sharedPref.getInt( prefs.h_totalsalah, 0 );
		// The time is stored as minutes in text form; "2.5" gives 150000 ms.
		elapsedMillis=(int) ( Double.parseDouble( prefs.sharedPref.getString( prefs.h_totalwaktu, "0" ) ) * 60000 );
		// An empty setting splits to one entry, so it counts as one column.
		columnCount=prefs.getGPoint().split( "," ).length;
		secondsPerColumn=prefs.sharedPref.getInt( prefs.h_timeperpoint, 0 );
		correctCount=prefs.sharedPref.getInt( prefs.h_totalscore, 0 );
		// Whole minutes, rounded down, or 1 when no time was stored; 150000 ms gives 2.
		testMinutes=( elapsedMillis > 0 ) ? elapsedMillis / 60000 : 1;
		// 80 right and 20 wrong in 150000 ms give 100 / 2.5 = 40.0. The division is in double, so
		// a time of 0 gives Infinity, or NaN with no answers, not an exception.
		ratePerMinute=( Math.round( ( ( rightAnswers * 1.0 ) + wrongAnswers ) / ( elapsedMillis * 1.0 / 60000 ) * 100 ) / 100.0 );
		// 80 right out of 100 give 80.0, rounded to two decimals. With no answers 0/0 is NaN, and
		// Math.round of a NaN float gives 0, so 0.0 is shown.
		correctPercent=( Math.round( ( float ) ( ( rightAnswers * 1.0 ) / ( rightAnswers + wrongAnswers ) * 100 ) * 100 ) / 100.0 );
		secondsPerColumn=prefs.sharedPref.getInt( prefs.h_timeperpoint, 0 );
		// Stored as "12, 15". Empty entries count as 0, so "12,,15" becomes [12, 0, 15]. An empty
		// setting gives [0], so max and min still have a value.
		String sdata[]=prefs.getGPoint().replace( " ", "" ).split( "," );
		columnResults=new ArrayList<Integer>( sdata.length );
		for ( int ii=0; ii < sdata.length; ii++ ) { if ( !sdata[ ii ].equals( "" ) ) columnResults.add( ii, Integer.parseInt( sdata[ ii ] ) ); else columnResults.add( ii, 0 ); }
		maxValue=Collections.max( columnResults ); minValue=Collections.min( columnResults );
		// Right answers per column use integer division: 80 over 4 columns passes 20.
		speed=Grafik_highest.speedScore( rightAnswers / columnCount, secondsPerColumn );
		accuracyScore=Grafik_highest.accuracyScore( wrongAnswers, secondsPerColumn );
		stabilityScore=Grafik_highest.stabilityScore( maxValue - minValue, secondsPerColumn );
		// The overall value averages speed and stability only; the accuracy score is not part of
		// it.
		double overallScore=( speed + stabilityScore ) / 2;
		overallText=Grafik_highest.formatScore( overallScore, "" );
		imageView=(ImageView) findViewById( R.id.imageView ); frameView=(ImageView) findViewById( R.id.iv_frame );
		RelativeLayout layout=(RelativeLayout) findViewById( R.id.layout_frame );
		Button bt_change=(Button) findViewById( R.id.bt_ganti_foto ); Button bt_share=(Button) findViewById( R.id.bt_share ); Button bt_save=(Button) findViewById( R.id.bt_save );
		imageView.setOnTouchListener( this );
		if ( prefs.getLanguage().equals( "english" ) ) { bt_change.setText( "Change Photo" ); bt_share.setText( "Share" ); bt_save.setText( "Save" ); }
		bt_change.setOnClickListener( this ); bt_share.setOnClickListener( this ); bt_save.setOnClickListener( this );
		// photoBitmap is always null at this point, so imageView taps open the source dialog until
		// onTouch starts consuming touches.
		if ( photoBitmap == null ) imageView.setOnClickListener( this );
		sizeFrameLayout(); showFrame();
	}

	public void onClick( View v ) {
		String noPhoto;
		if ( prefs.getLanguage().equals( "english" ) ) noPhoto="No photo"; else noPhoto="Tidak ada foto";
		// Buttons and the image view share this handler; the language is checked on each click for
		// the "No photo" text.
		switch ( v.getId() ) {
			// the action and the composed image are prepared before the permission check, so the permission callback can finish the job
			case R.id.bt_save: if ( photoBitmap != null ) { pendingAction="save"; composeFinalBitmap(); if ( checkWritePermission() ) { saveImage(); } }
				else Toast.makeText( getApplicationContext(), noPhoto, Toast.LENGTH_LONG ).show();
				break; case R.id.bt_share: if ( photoBitmap != null ) { pendingAction="share";
						composeFinalBitmap(); if ( checkWritePermission() ) { shareImage(); } } else Toast.makeText( getApplicationContext(), noPhoto, Toast.LENGTH_LONG ).show(); break;
			case R.id.bt_ganti_foto:
			// A tap on the image reaches here only while onTouch returns false, that is, before a
			// photo is loaded.
			case R.id.imageView: showSourceDialog(); break;
		}
	}

	@Override
	public void onBackPressed() {
		if ( adView != null ) { adView.destroy(); }
		super.onBackPressed(); finish();
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		int id=item.getItemId();
		if ( id == android.R.id.home ) { if ( adView != null ) { adView.destroy(); } finish(); return true; }
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		if ( adView != null ) { adView.pause(); }
		super.onPause();
	}

	@Override
	public void onDestroy() {
		if ( adView != null ) { adView.destroy(); }
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		setupAds();
		String today=dayFormat.format( new Date() );
		// A new day resets the click counter. Above the daily limit this returns before
		// adView.resume().
		if ( lastDate.equals( today ) ) { if ( adView == null ) return; if ( todayCount > dailyLimit ) { adView.destroy(); return; } }
		else { todayCount=0; lastDate=today; prefs.setAdClickCount( todayCount ); prefs.setAdDate( lastDate ); } adView.resume();
	}
}
