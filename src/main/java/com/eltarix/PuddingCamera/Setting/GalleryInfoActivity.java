/*
 * Shows photo usage statistics: the total photo count, the top camera modes, the top film modes
 * and the most used camera and film pair. onCreate reads camera and film usage lists from
 * GalleryDatabase and sums their counts. It fills in names and images for at most the first three
 * entries of each list and adds one row per entry through addTopItem, whose background depends on
 * the row's position. The first entry of each list is taken as the most used one.
 * getCameraImageResId and getFilmImageResId map ids 0 to 7 to drawables, and both return 0 for any
 * other id.
 */
package com.eltarix.PuddingCamera.Setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltarix.PuddingCamera.Data.CameraInfoData;
import com.eltarix.PuddingCamera.Data.FilmInfoData;
import com.eltarix.PuddingCamera.R;
import com.eltarix.PuddingCamera.AppConfig;
import com.eltarix.PuddingCamera.GalleryDatabase;
import com.eltarix.util.TextMetrics;
import com.eltarix.util.Logger;

import java.util.List;

/**
 * 갤러리 정보 화면
 */
public class GalleryInfoActivity extends Activity {

    /**
     * Filled from GalleryDatabase in onCreate; the name and image of the first three entries are
     * set there before their rows are built.
     */
    List<CameraInfoData> cameraInfoList;
    List<FilmInfoData> filmInfoList;
    LinearLayout cameraTop3Area;
    LinearLayout filmTop3Area;

    /**
     * Summed over every camera entry, not just the three shown.
     */
    int cameraTotalCount = 0; //카메라 전체수
    /**
     * Accumulated inside the top-three loop, so only the first three film entries count; counts 5,
     * 4, 3, 2 give 12.
     */
    int filmTotalCount = 0; //필름 전체수
    /**
     * -1 means no entry was read; the most-used area is shown only when both ids leave -1.
     */
    int mostUseCameraId = -1;
    int mostUseFilmId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //타이틀바 notification bar 제거
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = this.getWindow();
        if (win != null) {
            win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Comes after requestWindowFeature because Android requires window features to be
        // requested before content is set, and throws otherwise.
        setContentView(R.layout.activity_gallery_info_setting);

        cameraTop3Area = (LinearLayout) findViewById(R.id.ll_cameraTop3Area);
        filmTop3Area = (LinearLayout) findViewById(R.id.ll_filmTop3Area);

        TextView titleTxt = (TextView) findViewById(R.id.titleTxt);
        titleTxt.setText(getString(R.string.setting_gallery_info_title));

        cameraInfoList = GalleryDatabase.getInstance().getCameraInfoList();

        // With no camera data, the statistics scroll area is hidden and the empty-state area is
        // shown instead.
        if ((cameraInfoList == null || (cameraInfoList != null && cameraInfoList.size() == 0))) { //사진이 없는 경우
            findViewById(R.id.sv_photoInfoArea).setVisibility(View.GONE);
            findViewById(R.id.ll_photoInfoNoneArea).setVisibility(View.VISIBLE);
            // Returning here leaves both totals at 0 and never reads the film list.
            return;
        }


        // Sums the count of every entry, so the displayed total covers all cameras.
        if (cameraInfoList != null && cameraInfoList.size() > 0) {
            for (int i = 0; i < cameraInfoList.size(); i++) {
                cameraTotalCount += cameraInfoList.get(i).getCount(); //전체갯수
            }
        }

        ((TextView) findViewById(R.id.tv_totalPhotoCount)).setText(""+cameraTotalCount);


        // Uses the full list size, not capped at three, so that the position rules below know how
        // many rows will appear.
        int cameraCount = cameraInfoList.size();

        if (cameraInfoList != null && cameraInfoList.size() > 0) {
            // The first entry is treated as the most used camera.
            mostUseCameraId = cameraInfoList.get(0).getCameraId(); //가장 많이 사용한 카메라

            // Positions follow the row count: one entry gives position 0 (standalone), two give 1
            // then 3 (top, bottom), and three or more give 1, 2, 3 for indices 0 to 2; with five
            // entries only three rows are built, and index 2 is the bottom.
            for (int i = 0; i < cameraInfoList.size() && i < 3 ; i++) { //최대 3개만 처리한다
                CameraInfoData data = cameraInfoList.get(i);
                int cameraId = data.getCameraId();

                // cameraId indexes cameraModeNames directly, so an id outside that array's range
                // throws ArrayIndexOutOfBoundsException.
                data.setCameraName(AppConfig.cameraModeNames[cameraId]);
                // The name and image must be set before addTopItem, which reads them from this
                // object.
                data.setCameraImageResourceId(getCameraImageResId(cameraId));

                // The three count checks exclude one another, so each index adds exactly one row.
                if( cameraCount == 1 ) //1개인 경우
                    addTopItem(data, null, 1, 0, cameraTop3Area);

                if( cameraCount == 2 ) { //2개인 경우
                    if( i==0 )
                        addTopItem(data, null, 1, 1, cameraTop3Area);
                    else
                        addTopItem(data, null, 1, 3, cameraTop3Area);
                }

                if( cameraCount > 2 ) { //3개이상 경우
                    if( i==0 ) //첫번째 항목
                        addTopItem(data, null, 1, 1, cameraTop3Area);
                    else if( i==2 ) //마지막 항목
                        addTopItem(data, null, 1, 3, cameraTop3Area);
                    else
                        addTopItem(data, null, 1, 2, cameraTop3Area);
                }

                Logger.logDebugTagged("GalleryInfo", cameraId + "," + cameraInfoList.get(i).getCameraName() + "," + cameraInfoList.get(i).getCount()+","+cameraTotalCount );
            }
        }

        filmInfoList = GalleryDatabase.getInstance().getFilmInfoList();
        // The full size drives the row position rules, just as cameraCount does.
        int filmCount = filmInfoList.size();

        if (filmInfoList != null && filmInfoList.size() > 0) {
            // The first entry is treated as the most used film.
            mostUseFilmId = filmInfoList.get(0).getFilmId(); //가장 많이 사용한 필름
            for (int i = 0; i < filmInfoList.size() && i < 3; i++) { //최대 3개만 처리한다
                // Adds only the counts visited by this loop, which stops after three entries.
                filmTotalCount += filmInfoList.get(i).getCount(); //전체갯수

                FilmInfoData data = filmInfoList.get(i);
                int filmId = data.getFilmId();

                // filmId indexes filmModeNames directly; an id outside its range throws.
                data.setFilmName(AppConfig.filmModeNames[filmId]);
                // Set before addTopItem, which reads the film id and name from this object.
                data.setFilmImageResourceId(getFilmImageResId(filmId));

                if( filmCount == 1 ) //1개인 경우
                    addTopItem(null, data, 2, 0, filmTop3Area);

                if( filmCount == 2 ) { //2개인 경우
                    if( i==0 )
                        addTopItem(null, data, 2, 1, filmTop3Area);
                    else
                        addTopItem(null, data, 2, 3, filmTop3Area);
                }

                if( filmCount > 2 ) { //3개이상 경우
                    if( i==0 ) //첫번째 항목
                        addTopItem(null, data, 2, 1, filmTop3Area);
                    else if( i==2 ) //마지막 항목
                        addTopItem(null, data, 2, 3, filmTop3Area);
                    else
                        addTopItem(null, data, 2, 2, filmTop3Area);
                }

                Logger.logDebugTagged("GalleryInfo", filmId + "," + filmInfoList.get(i).getFilmName() + "," + filmInfoList.get(i).getCount()+","+filmTotalCount  );
            }
        }



        // The camera id is always set here because of the early return above, so in practice this
        // depends on whether any film entries exist.
        if (mostUseCameraId >= 0 && mostUseFilmId >= 0) { // 가장 많이 사용한 카메라, 필터
            TextView mostUseCameraAndFilmInfo = (TextView) findViewById(R.id.tv_mostUseCameraAndFilmInfo);

            // The camera name comes first and the film name second, matching the argument order
            // given to TextMetrics.format with the string resource.
            String[] args = {AppConfig.cameraModeNames[mostUseCameraId], AppConfig.filmModeNames[mostUseFilmId]};
            mostUseCameraAndFilmInfo.setText(
                    TextMetrics.format( getResources().getString(R.string.gallery_info_most_camera_and_film), args ));

            ImageView cameraImgView = (ImageView)findViewById(R.id.iv_mostUseCameraImg);
            ImageView filmImgView = (ImageView)findViewById(R.id.iv_mostUseFilmImg);

            cameraImgView.setImageResource(getCameraImageResId(mostUseCameraId));
            filmImgView.setImageResource(getFilmImageResId(mostUseFilmId));

        } else {
            ((LinearLayout)findViewById(R.id.ll_mostUseCameraAndFilmArea)).setVisibility(View.GONE);
        }
    }

    /**
     *
     * @param cameraData 카메라 항목 (type 1)
     * @param filmData 필름 항목 (type 2)
     * @param type 1 카메라, 2 필름
     * @param topItemPosition 0(단독) 1(위) 2(중간) 3(아래)
     * @param container 항목을 추가할 영역
     */
    private void addTopItem(CameraInfoData cameraData, FilmInfoData filmData, int type, int topItemPosition, ViewGroup container) {
        // The row is inflated with attachToRoot false, so it gets the container's layout
        // parameters but is attached only by addView at the end.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        LinearLayout topItemArea = (LinearLayout) inflater.inflate(R.layout.gallery_info_top, container, false);

        // Position 1 uses the top background, 2 the middle and 3 the bottom; 0 or any other value
        // uses the standalone background.
        if( topItemPosition == 1 )
            topItemArea.setBackgroundResource(R.drawable.setting_menu_top);
        else if( topItemPosition == 2 )
            topItemArea.setBackgroundResource(R.drawable.setting_menu_middle);
        else if( topItemPosition == 3 )
            topItemArea.setBackgroundResource(R.drawable.setting_menu_bottom);
        else
            topItemArea.setBackgroundResource(R.drawable.setting_menu1);

        ImageView topImage = (ImageView)topItemArea.findViewById(R.id.iv_topImage);
        TextView topName = (TextView)topItemArea.findViewById(R.id.tv_topName);
        TextView topCount = (TextView)topItemArea.findViewById(R.id.tv_topCount);

        // Type 2 reads only filmData and any other type reads only cameraData, so the caller must
        // pass a non-null object matching the type.
        if( type == 2 ) { //필터
            topImage.setImageResource(getFilmImageResId(filmData.getFilmId()));
            topName.setText(filmData.getFilmName());
            topCount.setText("" + filmData.getCount());
        } else { //카메라
            topImage.setImageResource(getCameraImageResId(cameraData.getCameraId()));
            topName.setText(cameraData.getCameraName());
            topCount.setText("" + cameraData.getCount());
        }

        // The row is appended, so rows appear in call order, which is list order.
        container.addView(topItemArea);
    }

    //카메라 이미지 리소스 얻기
    private static int getCameraImageResId(int id) {
        // Stays 0 for any id outside 0 to 7.
        int imgResId = 0;
        switch (id) {
            case 0:
                imgResId = R.drawable.cam_basic;
                break;
            case 1:
                imgResId = R.drawable.cam_snap;
                break;
            case 2:
                imgResId = R.drawable.cam_panorama;
                break;
            case 3:
                imgResId = R.drawable.cam_fantasy;
                break;
            case 4:
                imgResId = R.drawable.cam_motion2x2;
                break;
            case 5:
                imgResId = R.drawable.cam_motion4x4;
                break;
            case 6:
                imgResId = R.drawable.cam_fisheye;
                break;
            case 7:
                imgResId = R.drawable.cam_motionx2;
                break;
        }
        return imgResId;
    }

    //필름 이미지 리소스 얻기
    private static int getFilmImageResId(int id) {
        // Stays 0 for any id outside 0 to 7.
        int imgResId = 0;
        switch (id) {
            case 0:
                imgResId = R.drawable.film_basic;
                break;
            case 1:
                imgResId = R.drawable.film_brown;
                break;
            case 2:
                imgResId = R.drawable.film_blue;
                break;
            case 3:
                imgResId = R.drawable.film_vignetting;
                break;
            case 4:
                imgResId = R.drawable.film_dazzle;
                break;
            case 5:
                imgResId = R.drawable.film_mono;
                break;
            case 6:
                imgResId = R.drawable.film_noir;
                break;
            case 7:
                imgResId = R.drawable.film_vivid;
                break;
        }
        return imgResId;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


}
