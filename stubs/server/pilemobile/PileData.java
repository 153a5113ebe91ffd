// Stand-in for the pileMobile server: the fixed data it serves (areas, stations, piles, guns,
// top-up tiers, reservation settings, app version, preset clients), read from a JSON file.
package pilemobile;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

public class PileData {

    /** 区域：level 1 省级（或直辖市），2 市级 */
    public static class Area { String code, parent, name; long level; }

    /** 充电站；area 为其所在的最末级区域编码 */
    public static class Station {
        long id, parking, parkingFee, properties, status;
        String area, code, name, address, linkMan, linkPhone, parkingInfo;
        double lat, lng;
    }

    /** 充电桩：功率 kW，电价与服务费 元/kWh */
    public static class Pile { long id, station; String code, name; boolean dc; double powerKw, price, servicePrice; }

    /** 充电枪：status 为固定状态，0 可用，2 被站外车辆占用，3 离线，4 故障 */
    public static class Gun { long id, pile, no, status; String code; }

    /** 充值套餐：type 1 为首充 */
    public static class Tier { long id, type; double amount, gift; String content; }

    /** 预约设置：时长（分钟）、费用（元）、每天可预约次数 */
    public static class Order { long minutes, perDay; double fee; }

    public static class Version { String no, url; long updateType; int apkBytes; }

    /** 预置客户 */
    public static class Client { String phone, password; double balance, balanceGive; }

    /** 充电模拟：启动耗时（秒）、起始 SOC（%）、电池容量（kWh） */
    public static class Charge { long startSeconds; long startSoc; double batteryKwh; }

    List<Area> areas;
    List<Station> stations;
    List<Pile> piles;
    List<Gun> guns;
    List<Tier> tiers;
    Order order;
    Version version;
    List<Client> clients;
    Charge charge;

    /** 读取 -Dpile.data 指定的文件，默认 stubs/pile-data.json（相对工作目录） */
    static PileData load() {
        String path = System.getProperty("pile.data", "stubs/pile-data.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, PileData.class);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read pile data " + path, e);
        }
    }

    Station station(long id) {
        for (Station s : stations) if (s.id == id) return s;
        return null;
    }

    Pile pile(long id) {
        for (Pile p : piles) if (p.id == id) return p;
        return null;
    }

    Gun gun(long id) {
        for (Gun g : guns) if (g.id == id) return g;
        return null;
    }

    Gun gun(String code) {
        for (Gun g : guns) if (g.code.equals(code)) return g;
        return null;
    }

    Area area(String code) {
        for (Area a : areas) if (a.code.equals(code)) return a;
        return null;
    }

    Tier tier(long id) {
        for (Tier t : tiers) if (t.id == id) return t;
        return null;
    }
}
