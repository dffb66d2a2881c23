/*
 * Keeps a duplicate-free list of pending ids, filled through Preview's addPendingImage, with
 * lookups by value and by index. It also registers an ImageProcessingBroadCastReceiver for the
 * save-complete action when the application info's process name matches the package string.
 */
package com.eltarix.PuddingCamera;

import android.app.Application;
import android.content.IntentFilter;

import com.eltarix.PuddingCamera.BroadCastReceiver.ImageProcessingBroadCastReceiver;

import java.util.ArrayList;

public class PuddingCameraAppliction extends Application
{
  private ArrayList<Long> pendingIds = new ArrayList();

  public int getCount()
  {
    return this.pendingIds.size();
  }

  public void addId(Long id)
  {
    if (!this.pendingIds.contains(id))
      this.pendingIds.add(id);
  }

  public void removeId(Long id)
  {
    // The Long argument selects remove(Object), so the id is removed by value rather than by
    // index.
    if (this.pendingIds.contains(id))
      this.pendingIds.remove(id);
  }

  public boolean containsId(Long id)
  {
    return this.pendingIds.contains(id);
  }

  public long getIdAt(int i)
  {
    // An out-of-range index returns 0 instead of throwing.
    return this.pendingIds.size() > i ? this.pendingIds.get(i).longValue() : 0L;
  }

  public void onCreate()
  {
    super.onCreate();
    String processName = getApplicationInfo().processName;
    if (processName.equals("com.eltarix.PuddingCamera"))
    {
      registerReceiver(new ImageProcessingBroadCastReceiver(), new IntentFilter("com.eltarix.PuddingCamera.service.save_complete_action"));
    }
  }

  public void onTerminate()
  {
    super.onTerminate();
  }
}
