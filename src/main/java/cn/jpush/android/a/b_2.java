/*
 * Reads the phone's current cell tower data from the telephony service and caches it in fields. It
 * hands that data out as plain numbers, as an int array of cell id and value pairs, or as JSON.
 * While o is false, each getter first calls j to reread the location; h and b set o once they see
 * a CDMA phone, and after that the getters return cached values. c combines these: it gathers
 * cells through d, builds one JSON object per cell, and swaps the whole array for a single CDMA
 * record when one was read.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.x;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
    /**
     * Filled once by the static initializer; the constructor and methods look up keys and method
     * names in it by index.
     */
    private static final String[] z;
    int a;
    private int b;
    private int c;
    private boolean d;
    private boolean e;
    private int f;
    private double g;
    private double i;
    private int j;
    private int k;
    private int l;
    private int m;
    boolean o;
    private String p;
    /**
     * Gains one entry for each CdmaCellLocation read by h, j or b; no method here clears it.
     */
    private ArrayList<a_2> q = new ArrayList<>();
    private PhoneStateListener h;
    private TelephonyManager n;

    // Decodes the obfuscated string table with a rotating XOR key
    static {
        String[] encoded = new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[14];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            do {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 91;
                        break;
                    case 1:
                        key = 56;
                        break;
                    case 2:
                        key = 124;
                        break;
                    case 3:
                        key = 23;
                        break;
                    default:
                        key = 28;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            } while (position < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    public b_2(Context context) {
        // The listener and telephony manager are created only when this check passes. Every other
        // method reads n, so they all assume this branch ran.
        if (cn.jpush.android.util.a_2.c(context, z[6])) {
            h = new c(this);
            n = (TelephonyManager) context.getSystemService(z[7]);
            n.listen(h, 18);
        }
    }

    /**
     * Rereads the operator code. On a CDMA phone with a CdmaCellLocation it stores the station
     * fields, appends a record to q and returns that record's string, also kept in p. Any other
     * phone type or location, or any exception, gives null.
     */
    private String h() {
        CellLocation cellLocation = n.getCellLocation();
        try {
            String networkOperator = n.getNetworkOperator();
            int length = networkOperator.length();
            // Only a five-digit operator code is split: 46001 gives 460 for the first three digits
            // and 1 for the rest. Other lengths keep the previous values.
            if (length == 5) {
                j = Integer.parseInt(networkOperator.substring(0, 3));
                k = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (n.getPhoneType() == 2) {
                // Set before the location type is checked, so any CDMA phone stops later
                // refreshes, even when no record is built.
                o = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                    // CDMA base station coordinates come in quarter seconds, and 3600*4 is 14400,
                    // so dividing by it gives degrees: 432000 becomes 30.0.
                    g = location.getBaseStationLatitude() / 14400.0;
                    i = location.getBaseStationLongitude() / 14400.0;
                    m = location.getSystemId();
                    b = location.getBaseStationId();
                    l = location.getNetworkId();
                    new StringBuilder().append(m).toString();
                    x.d();
                    new StringBuilder().append(b).toString();
                    x.d();
                    new StringBuilder().append(l).toString();
                    x.d();
                    a_2 record = new a_2();
                    record.a(b);
                    record.d(l);
                    record.c(m);
                    record.b(Integer.parseInt(networkOperator.substring(0, 3)));
                    record.a(z[10]);
                    q.add(record);
                    new StringBuilder().append(record.a()).toString();
                    x.c();
                    p = record.toString();
                    return p;
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Returns the GSM cell id cached by j, refreshing first while o is false; 0 means no valid GSM
     * cell was found.
     */
    private int i() {
        if (!o) {
            j();
        }
        return c;
    }

    /**
     * Resets the GSM flag, CDMA flag, cell id, area code and operator parts, then refills them
     * from the current location. The CDMA station, system, network and coordinate fields keep
     * their old values unless a CDMA branch overwrites them. An exception in the CDMA part is
     * caught and leaves whatever was already set.
     */
    private void j() {
        this.e = false;
        d = false;
        c = 0;
        f = 0;
        j = 0;
        k = 0;
        CellLocation cellLocation = n.getCellLocation();
        if (cellLocation != null) {
            // Phone types 1 and 2 are TelephonyManager's GSM and CDMA constants.
            if (n.getPhoneType() == 1 && cellLocation instanceof GsmCellLocation) {
                this.e = true;
                GsmCellLocation location = (GsmCellLocation) cellLocation;
                int cid = location.getCid();
                // Ids of zero or below and 65535 count as unknown, so c and f stay 0.
                if (cid > 0 && cid != 65535) {
                    c = cid;
                    f = location.getLac();
                }
            }
            try {
                String networkOperator = n.getNetworkOperator();
                int length = networkOperator.length();
                if (length == 5) {
                    j = Integer.parseInt(networkOperator.substring(0, 3));
                    k = Integer.parseInt(networkOperator.substring(3, length));
                }
                if (n.getPhoneType() == 2) {
                    if (cellLocation instanceof CdmaCellLocation) {
                        if (cellLocation != null) {
                            CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                            g = location.getBaseStationLatitude() / 14400.0;
                            i = location.getBaseStationLongitude() / 14400.0;
                            m = location.getSystemId();
                            b = location.getBaseStationId();
                            l = location.getNetworkId();
                            new StringBuilder().append(m).toString();
                            x.d();
                            new StringBuilder().append(b).toString();
                            x.d();
                            new StringBuilder().append(l).toString();
                            x.d();
                            a_2 record = new a_2();
                            record.a(b);
                            record.d(l);
                            record.c(m);
                            if (networkOperator != null && networkOperator.length() >= 3) {
                                record.b(Integer.parseInt(networkOperator.substring(0, 3)));
                            }
                            record.a(z[10]);
                            q.add(record);
                            new StringBuilder().append(record.a()).toString();
                            x.c();
                            p = record.toString();
                            d = true;
                        }
                    } else {
                        // other CDMA location classes are read through reflection
                        Class<?> locationClass = cellLocation.getClass();
                        // Handles a CDMA phone whose location is not a CdmaCellLocation. Getters
                        // are looked up by names from the string table and invoked with no
                        // arguments, and the coordinates are stored as returned, without the 14400
                        // scaling.
                        Class<?>[] noParameters = new Class[0];
                        Method stationIdGetter = locationClass.getMethod(z[13], noParameters);
                        Method systemIdGetter = locationClass.getMethod(z[9], noParameters);
                        Method networkIdGetter = locationClass.getMethod(z[11], noParameters);
                        Object[] noArguments = new Object[0];
                        b = (Integer) stationIdGetter.invoke(cellLocation, noArguments);
                        m = (Integer) systemIdGetter.invoke(cellLocation, noArguments);
                        l = (Integer) networkIdGetter.invoke(cellLocation, noArguments);
                        Method latitudeGetter = locationClass.getMethod(z[8], noParameters);
                        Method longitudeGetter = locationClass.getMethod(z[12], noParameters);
                        g = ((Integer) latitudeGetter.invoke(cellLocation, noArguments)).intValue();
                        i = ((Integer) longitudeGetter.invoke(cellLocation, noArguments)).intValue();
                        d = true;
                    }
                }
            } catch (Exception exception) {
                x.j();
            }
        }
    }

    /**
     * Returns the cached CDMA base station id, calling j first while o is false; j refreshes it
     * only on a CDMA phone.
     */
    public final int a() {
        if (!o) {
            j();
        }
        return b;
    }

    /**
     * Performs the same read as h, but returns the new record's JSON array instead of its string
     * and leaves p unchanged; null in every other case.
     */
    public final JSONArray b() {
        CellLocation cellLocation = n.getCellLocation();
        try {
            String networkOperator = n.getNetworkOperator();
            int length = networkOperator.length();
            if (length == 5) {
                j = Integer.parseInt(networkOperator.substring(0, 3));
                k = Integer.parseInt(networkOperator.substring(3, length));
            }
            if (n.getPhoneType() == 2) {
                o = true;
                if (cellLocation instanceof CdmaCellLocation && cellLocation != null) {
                    CdmaCellLocation location = (CdmaCellLocation) cellLocation;
                    g = location.getBaseStationLatitude() / 14400.0;
                    i = location.getBaseStationLongitude() / 14400.0;
                    m = location.getSystemId();
                    b = location.getBaseStationId();
                    l = location.getNetworkId();
                    new StringBuilder().append(m).toString();
                    x.d();
                    new StringBuilder().append(b).toString();
                    x.d();
                    new StringBuilder().append(l).toString();
                    x.d();
                    a_2 record = new a_2();
                    record.a(b);
                    record.d(l);
                    record.c(m);
                    record.b(Integer.parseInt(networkOperator.substring(0, 3)));
                    record.a(z[10]);
                    q.add(record);
                    return record.b();
                }
            }
        } catch (Exception exception) {
        }
        return null;
    }

    public final JSONArray c() {
        JSONArray array = new JSONArray();
        // d runs before the reads below, and each of them may call j again while o is false, so
        // the values can come from separate reads.
        int[] cells = d();
        if (!o) {
            j();
        }
        double lac = f;
        if (!o) {
            j();
        }
        int mcc = this.j;
        if (!o) {
            j();
        }
        int mnc = this.k;
        // An empty or one-element result, as when no GSM cell is known or no neighbors are listed,
        // is replaced by the cached cell id paired with -60.
        if (cells == null || cells.length < 2) {
            cells = new int[]{c, -60};
        }
        // Walks the array in id and value pairs and stops after the third pair, since index may
        // not pass 4.
        for (int index = 0; index < cells.length && index <= 4; index += 2) {
            int level = index + 1;
            // The signal is computed from the loop position, not from the paired value: index 0
            // gives 2*1-113 = -111, index 2 gives -107, index 4 gives -103.
            int signal = level >= 0 && level <= 31 ? level * 2 - 113 : 0;
            try {
                JSONObject object = new JSONObject();
                object.put(z[3], cells[index]);
                object.put(z[2], lac);
                object.put(z[4], mcc);
                object.put(z[1], mnc);
                object.put(z[5], signal);
                object.put(z[0], 0);
                array.put(object);
            } catch (Exception exception) {
                exception.getMessage();
                x.f();
            }
        }
        // After a CDMA read succeeds, the array above is replaced by a one-element array holding
        // h's result parsed as JSON; if that parse fails, the array above is returned.
        if (e()) {
            try {
                JSONObject object = new JSONObject(h());
                array = new JSONArray().put(object);
            } catch (Exception exception) {
            }
        }
        return array;
    }

    /**
     * Builds a flat array of pairs: first the serving cell id and field a, then each neighbor with
     * a valid id and its RSSI. No serving cell gives an empty array, and an empty neighbor list
     * gives only the serving id.
     */
    public final int[] d() {
        int[] cells;
        if (i() == 0) {
            cells = new int[0];
        } else {
            List<NeighboringCellInfo> neighbors = n.getNeighboringCellInfo();
            if (neighbors != null && neighbors.size() != 0) {
                // Sized for every neighbor plus the serving pair, then trimmed by copying. With 3
                // neighbors, one of them with id 65535, 8 slots are made and 6 are kept.
                int[] all = new int[neighbors.size() * 2 + 2];
                all[0] = i();
                all[1] = a;
                int count = 2;
                for (NeighboringCellInfo info : neighbors) {
                    int cid = info.getCid();
                    if (cid > 0 && cid != 65535) {
                        all[count++] = cid;
                        all[count++] = info.getRssi();
                    }
                }
                cells = new int[count];
                System.arraycopy(all, 0, cells, 0, count);
            } else {
                cells = new int[]{i()};
            }
        }
        return cells;
    }

    /**
     * True after j has read a CDMA location; refreshed first while o is false.
     */
    public final boolean e() {
        if (!o) {
            j();
        }
        return d;
    }

    /**
     * True when j found a GSM phone with a GsmCellLocation, even if its cell id was invalid.
     */
    public final boolean f() {
        if (!o) {
            j();
        }
        return e;
    }

    /**
     * Returns the same constant on every call. d runs only for a GSM phone without a CDMA reading,
     * and its array is not used.
     */
    public final float g() {
        if (!e() && f()) {
            d();
        }
        return 1.0653532E09F;
    }
}
