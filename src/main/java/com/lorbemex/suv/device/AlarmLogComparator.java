/*
 * Orders AlarmLog entries lexically by one field chosen by the key: "time" by date string, "dev"
 * by device name, "type" by type; any other key returns 0 for every pair.
 */
package com.lorbemex.suv.device;

import java.util.Comparator;

public final class AlarmLogComparator
  implements Comparator
{
  private String sortKey;

  public AlarmLogComparator(String sortKey)
  {
    this.sortKey = sortKey;
  }

  public final int compare(Object a, Object b)
  {
    int result = 0;
    if (this.sortKey.equals("time"))
      result = ((AlarmLog)a).getDate().compareTo(((AlarmLog)b).getDate());
    else if (this.sortKey.equals("dev"))
      result = ((AlarmLog)a).getDevName().compareTo(((AlarmLog)b).getDevName());
    else if (this.sortKey.equals("type")) {
      result = ((AlarmLog)a).getType().compareTo(((AlarmLog)b).getType());
    }

    return result;
  }
}
