// Stand-in for the company's pileMobile server, which commands the charging piles: a plain,
// stateful, in-memory HTTPS server on 127.0.0.1:8082 answering the app's POSTs (form fields token
// and queryJsonStr) with the JSON of the app's own response classes. Fixed data comes from PileData;
// the certificate for s.chargeapi.example comes from -Dpile.keystore (made by build-res.sh).
package pilemobile;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mellevia.dly.Http.Bean.*;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.Http.Request.*;
import com.mellevia.dly.Http.Response.*;
import com.mellevia.dly.Http.sendError.SendErrorLogRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PileServer {

    static final String BASE = "/pileMobile";
    static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").disableHtmlEscaping().create();
    /** 需要登录的接口：token 无效时回 -2 */
    static final List<String> LOGIN = Arrays.asList("/phone/client/findEpClientInfo.json",
            "/phone/client/listEpClientRecharge.json", "/phone/client/listEpClientConsumption.json",
            "/phone/charge/orderStart.json", "/phone/charge/orderOver.json", "/phone/charge/chargeStart.json",
            "/phone/charge/chargeOver.json", "/phone/charge/chargeOverConsume.json", "/phone/charge/findChargeInfo.json",
            "/phone/charge/findChargeInfoByCode.json", "/phone/pay/payZFBV21.json", "/phone/pay/payWXUnifiedorder.json",
            "/phone/pay/isPaySuccess.json");

    static class Client { long id; String phone, password; double balance, balanceGive; }

    /** 预约：有效期至 endMs */
    static class Reservation { Client client; PileData.Gun gun; ClientOrder order; long startMs, endMs; boolean active = true; }

    /** 一次充电：state 为 businessState（1 启动中 2 充电中 3 待支付 11 已结束） */
    static class Charge {
        long id, startMs, endMs, state = 1;
        Client client; PileData.Gun gun; PileData.Pile pile;
        double limitKwh; long limitReason; Long reason; String serial;
    }

    /** 充值交易：payWay 2 支付宝，3 微信 */
    static class Trade { String no; Client client; long payWay; double amount, gift; Long setId; boolean done; }

    private static HttpServer server;
    private static PileData data;
    private static byte[] apk;
    private static long seq;
    private static final Map<String, String> codes = new HashMap<>();
    private static final List<Client> clients = new ArrayList<>();
    private static final Map<String, Client> tokens = new HashMap<>();
    private static final List<Reservation> reservations = new ArrayList<>();
    private static final List<Charge> charges = new ArrayList<>();
    private static final Map<String, Trade> trades = new HashMap<>();
    private static final List<ClientRechargeVo> recharges = new ArrayList<>();
    private static final List<ClientConsumptionVo> consumptions = new ArrayList<>();
    private static final List<String> errorLogs = new ArrayList<>();

    // ============ 供测试使用 ============

    /** 启动服务（每个 JVM 一次，重复调用无效），线程均为守护线程 */
    public static synchronized void start() {
        if (server != null) return;
        reset();
        ThreadFactory daemon = r -> {
            Thread t = new Thread(r, "pileMobile");
            t.setDaemon(true);
            return t;
        };
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server = https;
            server.createContext(BASE, PileServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(daemon));
            // 分发线程继承启动它的线程的守护属性，所以在守护线程里启动
            Executors.newSingleThreadExecutor(daemon).submit(server::start).get();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start pileMobile on 127.0.0.1:8082", e);
        }
    }

    /** 服务器证书与私钥，取自 -Dpile.keystore（口令 pilemobile） */
    private static SSLContext tls() throws Exception {
        char[] pass = "pilemobile".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("pile.keystore", "target/pile-tls/server.p12"))) {
            keyStore.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** 重新读取数据文件并清空全部状态 */
    public static synchronized void reset() {
        data = PileData.load();
        // The download body is seeded random bytes of the configured size, the same after every
        // reset, not an installable package.
        apk = new byte[data.version.apkBytes];
        new Random(21).nextBytes(apk);
        seq = 0;
        codes.clear(); clients.clear(); tokens.clear(); reservations.clear(); charges.clear();
        trades.clear(); recharges.clear(); consumptions.clear(); errorLogs.clear();
        for (PileData.Client p : data.clients) {
            Client c = newClient(p.phone);
            c.password = p.password;
            c.balance = p.balance;
            c.balanceGive = p.balanceGive;
        }
    }

    /** 最近一次发给该手机号、尚未用过的短信验证码，没有则为 null */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** 收到的客户端错误日志（已 URL 解码的内容） */
    public static synchronized List<String> errorLogs() {
        return new ArrayList<>(errorLogs);
    }

    // ============ HTTP ============

    static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(BASE.length());
        byte[] body;
        String type = "application/json;charset=UTF-8";
        if (path.startsWith("/download/")) {
            body = apk;
            type = "application/vnd.android.package-archive";
        } else {
            Map<String, String> form = form(ex);
            BaseResponse res;
            try {
                synchronized (PileServer.class) {
                    // Charges and reservations move on only here, as each request arrives, not on
                    // their own as real piles would; a charge that has already hit its limit gets
                    // its end time worked back from that limit in tick, so a late request does not
                    // move the recorded end.
                    tick(System.currentTimeMillis());
                    res = route(path, form, tokens.get(form.get("token")));
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
                return;
            }
            body = res == null ? null : GSON.toJson(res).getBytes(StandardCharsets.UTF_8);
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        String all = buf.toString("UTF-8");
        Map<String, String> form = new HashMap<>();
        for (String pair : all.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) form.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
        return form;
    }

    static <T> T req(Map<String, String> form, Class<T> cls) {
        T t = GSON.fromJson(form.get("queryJsonStr"), cls);
        try {
            return t != null ? t : cls.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 按路径分派；me 为 null 表示未登录。未知路径返回 null（404） */
    static BaseResponse route(String path, Map<String, String> f, Client me) {
        switch (path) {
            case "/phone/login/smsCodePhone.json": return smsCode(req(f, SmsCodeRequest.class).getClientPhone(), false);
            case "/phone/login/smsCodeRegister.json": return smsCode(req(f, SmsCodeRequest.class).getClientPhone(), true);
            case "/phone/login/checkLogin.json": return checkLogin(req(f, CheckLoginRequest.class));
            case "/phone/login/registerClient.json": return registerClient(req(f, RegisterClientRequest.class));
            case "/phone/login/bindPhone.json": return bindPhone(me, req(f, BindPhoneRequest.class));
            case "/phone/login/resetPassword.json": return resetPassword(req(f, ResetPasswordRequest.class));
            case "/phone/login/appNewVersion.json": return appNewVersion();
            case "/phone/client/saveMsClientErrorLog.json": return saveErrorLog(req(f, SendErrorLogRequest.class));
            case "/phone/client/listEpRechargeSettings.json": return rechargeSettings();
            case "/phone/ep/listEpNetworkArea.json": return networkAreas();
            case "/phone/ep/listEpNetwork.json": return networks(req(f, ListEpNetworkRequest.class));
            case "/phone/ep/listEpGunInfoByNetworkId.json": return gunsOfNetwork(req(f, ListEpGunInfoByNetworkIdRequest.class).getId());
            case "/phone/ep/findEpGunInfo.json": {
                FindEpGunInfoResponse res = new FindEpGunInfoResponse();
                res.setData(gunVo(data.gun(orZero(req(f, FindEpGunInfoRequest.class).getId()))));
                return res.getData() == null ? fail("未找到该充电枪，请检查编号") : ok(res);
            }
            case "/phone/ep/findEpGunInfoByCode.json": {
                FindEpGunInfoByCodeResponse res = new FindEpGunInfoByCodeResponse();
                res.setData(gunVo(data.gun(String.valueOf(req(f, FindEpGunInfoByCodeRequest.class).getGunCode()).trim())));
                return res.getData() == null ? fail("未找到该充电枪，请检查编号") : ok(res);
            }
        }
        if (me == null) return LOGIN.contains(path) ? fail(-2L, "登录信息超时，请重新登录") : null;
        switch (path) {
            case "/phone/client/findEpClientInfo.json": return clientInfo(me);
            case "/phone/client/listEpClientRecharge.json": return rechargeRecords(me, f);
            case "/phone/client/listEpClientConsumption.json": return consumptionRecords(me, f);
            case "/phone/charge/orderStart.json": return orderStart(me, req(f, StartOrderRequest.class).getGunCode());
            case "/phone/charge/orderOver.json": return orderOver(me, req(f, StartOrderRequest.class).getGunCode());
            case "/phone/charge/chargeStart.json": return chargeStart(me, req(f, ChargeStartRequest.class).getGunCode());
            case "/phone/charge/chargeOver.json": return chargeOver(me, req(f, ChargeOverRequest.class));
            case "/phone/charge/chargeOverConsume.json": return chargeOverConsume(me, req(f, ChargeOverConsumeRequest.class).getChargeId());
            case "/phone/charge/findChargeInfo.json": return chargeInfo(unpaidCharge(me));
            case "/phone/charge/findChargeInfoByCode.json": return chargeInfoByCode(me, req(f, FindChargeInfoByCodeRequest.class).getGunCode());
            case "/phone/pay/payZFBV21.json": { PayZFBRequest r = req(f, PayZFBRequest.class); return pay(me, 2, r.getSetId(), r.getMoney()); }
            case "/phone/pay/payWXUnifiedorder.json": { PayWXRequest r = req(f, PayWXRequest.class); return pay(me, 3, r.getSetId(), r.getMoney()); }
            case "/phone/pay/isPaySuccess.json": return isPaySuccess(me, req(f, IsPaySuccessRequest.class).getOutTradeNo());
        }
        return null;
    }

    static <T extends BaseResponse> T ok(T r) {
        r.setStatus(0L);
        return r;
    }

    static BaseResponse fail(Long status, String error) {
        BaseResponse r = new BaseResponse();
        r.setStatus(status);
        r.setError(error);
        return r;
    }

    static BaseResponse fail(String error) {
        return fail(1L, error);
    }

    // ============ 登录、注册、验证码 ============

    static BaseResponse smsCode(String phone, boolean register) {
        if (phone == null || !phone.matches("1\\d{10}")) return fail("手机号码格式不正确");
        if (register && client(phone) != null) return fail("该手机号已注册，请直接登录");
        // No SMS is sent: the six-digit code is printed to stdout and kept in codes for lastCode,
        // and a new request for the same phone replaces the older code.
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[pileMobile] SMS code for " + phone + ": " + code);
        return ok(new SmsCodeResponse());
    }

    /** 验证码正确则作废并返回 true，每个验证码只能用一次 */
    static boolean useCode(String phone, String code) {
        if (code == null || code.isEmpty() || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    static BaseResponse checkLogin(CheckLoginRequest r) {
        Client c = client(r.getClientPhone());
        if (r.getLoginType() != null && r.getLoginType() == CheckLoginRequest.LoginType_phoneSmsCode) {
            if (!useCode(r.getClientPhone(), r.getLoginPass())) return fail("验证码错误或已失效");
            if (c == null) c = newClient(r.getClientPhone());
        } else {
            if (c == null) return fail("该手机号未注册");
            if (c.password == null || !c.password.equals(r.getLoginPass())) return fail("密码错误");
        }
        CheckLoginResponse res = ok(new CheckLoginResponse());
        res.setClientInfo(info(c, login(c)));
        return res;
    }

    static BaseResponse registerClient(RegisterClientRequest r) {
        if (client(r.getClientPhone()) != null) return fail("该手机号已注册，请直接登录");
        if (!useCode(r.getClientPhone(), r.getVerificationCode())) return fail("验证码错误或已失效");
        Client c = newClient(r.getClientPhone());
        c.password = r.getLoginPass();
        RegisterClientResponse res = ok(new RegisterClientResponse());
        res.setClientInfo(info(c, login(c)));
        return res;
    }

    /** 已登录：把账号改绑到新手机号；未登录：凭验证码绑定手机号并登录（新号码即建客户） */
    static BaseResponse bindPhone(Client me, BindPhoneRequest r) {
        Client owner = client(r.getClientPhone());
        if (me != null && owner != null && owner != me) return fail("该手机号已被其他用户绑定");
        if (!useCode(r.getClientPhone(), r.getVerificationCode())) return fail("验证码错误或已失效");
        Client c = me != null ? me : owner != null ? owner : newClient(r.getClientPhone());
        c.phone = r.getClientPhone();
        BindPhoneResponse res = ok(new BindPhoneResponse());
        res.setClientInfo(info(c, me != null ? null : login(c)));
        return res;
    }

    static BaseResponse resetPassword(ResetPasswordRequest r) {
        Client c = client(r.getClientPhone());
        if (c == null) return fail("该手机号未注册");
        if (!useCode(r.getClientPhone(), r.getVerificationCode())) return fail("验证码错误或已失效");
        if (r.getPassword() == null || r.getPassword().isEmpty()) return fail("请输入新密码");
        c.password = r.getPassword();
        return ok(new ResetPasswordResponse());
    }

    static Client client(String phone) {
        for (Client c : clients) if (c.phone.equals(phone)) return c;
        return null;
    }

    static Client newClient(String phone) {
        Client c = new Client();
        c.id = ++seq;
        c.phone = phone;
        clients.add(c);
        return c;
    }

    static String login(Client c) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, c);
        return token;
    }

    static ClientInfo info(Client c, String token) {
        ClientInfo i = new ClientInfo();
        i.setId(c.id);
        i.setClientPhone(c.phone);
        i.setToken(token);
        i.setBalance(c.balance);
        i.setBalanceGive(c.balanceGive);
        i.setStatus(1L);
        return i;
    }

    // ============ 客户、版本、日志 ============

    static BaseResponse clientInfo(Client me) {
        FindEpClientInfo d = new FindEpClientInfo();
        d.setClientInfo(info(me, null));
        Reservation r = reservation(me);
        if (r != null) {
            d.setClientOrder(r.order);
            d.setGunInfo(gunInfo(r.gun));
        }
        OrderSettings s = new OrderSettings();
        s.setOrderLength(data.order.minutes);
        s.setChargeStandard(data.order.fee);
        s.setOrderCount(data.order.perDay);
        d.setOrderSettings(s);
        FindEpClientInfoResponse res = ok(new FindEpClientInfoResponse());
        res.setData(d);
        return res;
    }

    static BaseResponse appNewVersion() {
        AppVersionInfo v = new AppVersionInfo();
        v.setVersionNo(data.version.no);
        v.setUpdateType(data.version.updateType);
        v.setDownload(data.version.url);
        AppNewVersionResponse res = ok(new AppNewVersionResponse());
        res.setClientVersions(v);
        return res;
    }

    static BaseResponse saveErrorLog(SendErrorLogRequest r) {
        try {
            errorLogs.add(URLDecoder.decode(r.getClientErrorLog().getContent(), "UTF-8"));
        } catch (Exception e) {
            return fail("错误日志格式不正确");
        }
        return ok(new BaseResponse());
    }

    // ============ 区域、电站、枪 ============

    static BaseResponse networkAreas() {
        List<CityArea> rows = new ArrayList<>();
        for (PileData.Area a : data.areas) {
            boolean used = false;
            for (PileData.Station s : data.stations) used |= s.area.equals(a.code);
            if (!used) continue;
            CityArea c = new CityArea();
            c.setAreaCode(a.code);
            c.setParentCode(a.parent);
            c.setAreaName(a.name);
            c.setAreaLevel(a.level);
            rows.add(c);
        }
        listEpNetworkAreaResponse res = ok(new listEpNetworkAreaResponse());
        res.setRows(rows);
        return res;
    }

    /** 只有省（或直辖市）编码时列出其下全部电站，带市编码时只列该市 */
    static BaseResponse networks(ListEpNetworkRequest r) {
        List<NetWorkVo> rows = new ArrayList<>();
        for (PileData.Station s : data.stations) {
            PileData.Area a = data.area(s.area);
            boolean match = r.getCity() != null && !r.getCity().isEmpty() ? s.area.equals(r.getCity())
                    : s.area.equals(r.getProvince()) || a != null && a.parent.equals(r.getProvince());
            if (!match) continue;
            long ac = 0, dc = 0, acFree = 0, dcFree = 0;
            for (PileData.Gun g : data.guns) {
                PileData.Pile p = data.pile(g.pile);
                if (p.station != s.id) continue;
                boolean free = gunStatus(g) == GunInfoVo.GunStatus_Free;
                if (p.dc) { dc++; if (free) dcFree++; } else { ac++; if (free) acFree++; }
            }
            NetWorkVo vo = new NetWorkVo();
            vo.setNetwork(network(s));
            vo.setAcCount(ac);
            vo.setDcCount(dc);
            vo.setAcCanUseCount(acFree);
            vo.setDcCanUseCount(dcFree);
            rows.add(vo);
        }
        ListEpNetworkResponse res = ok(new ListEpNetworkResponse());
        res.setRows(rows);
        return res;
    }

    static BaseResponse gunsOfNetwork(Long networkId) {
        List<GunInfoVo> rows = new ArrayList<>();
        for (PileData.Gun g : data.guns) if (networkId != null && data.pile(g.pile).station == networkId) rows.add(gunVo(g));
        ListEpGunInfoByNetworkIdResponse res = ok(new ListEpGunInfoByNetworkIdResponse());
        res.setRows(rows);
        return res;
    }

    static long orZero(Long l) {
        return l == null ? 0 : l;
    }

    /** 枪的实时状态：固定状态优先，其次充电中、预约中，否则空闲 */
    static long gunStatus(PileData.Gun g) {
        if (g.status != GunInfoVo.GunStatus_Free) return g.status;
        for (Charge c : charges) if (c.gun == g && c.state < 3) return GunInfoVo.GunStatus_useing;
        for (Reservation r : reservations) if (r.active && r.gun == g) return GunInfoVo.GunStatus_Ordered;
        return GunInfoVo.GunStatus_Free;
    }

    /** 枪、桩、状态与站名；g 为 null 时返回 null */
    static GunInfoVo gunVo(PileData.Gun g) {
        if (g == null) return null;
        PileData.Pile p = data.pile(g.pile);
        GunInfoVo vo = new GunInfoVo();
        vo.setGunInfo(gunInfo(g));
        vo.setPileInfo(pileInfo(p));
        vo.setGunStatus(gunStatus(g));
        vo.setPileTypeName(p.dc ? "直流桩" : "交流桩");
        vo.setNetworkName(data.station(p.station).name);
        return vo;
    }

    static GunInfo gunInfo(PileData.Gun g) {
        GunInfo i = new GunInfo();
        i.setId(g.id);
        i.setGunQrCode(g.code);
        return i;
    }

    static PileInfo pileInfo(PileData.Pile p) {
        PileInfo i = new PileInfo();
        i.setId(p.id);
        i.setPileCode(p.code);
        i.setPileName(p.name);
        i.setRatedPower(p.powerKw);
        i.setPrices1(p.price);
        i.setServiceFee1(p.servicePrice);
        return i;
    }

    static NetWork network(PileData.Station s) {
        NetWork n = new NetWork();
        n.setId(s.id);
        n.setNetworkName(s.name);
        n.setNetworkCode(s.code);
        n.setNetworkContent(s.address);
        n.setLat(s.lat);
        n.setLng(s.lng);
        n.setStopCount(s.parking);
        n.setCharge(s.parkingFee);
        n.setChargeContent(s.parkingInfo);
        n.setLinkMan(s.linkMan);
        n.setLinkPhone(s.linkPhone);
        n.setStatus(s.status);
        n.setPileProperties(s.properties);
        return n;
    }

    // ============ 预约 ============

    static Reservation reservation(Client me) {
        for (Reservation r : reservations) if (r.active && r.client == me) return r;
        return null;
    }

    static BaseResponse orderStart(Client me, String gunCode) {
        PileData.Gun g = data.gun(gunCode);
        if (g == null) return fail("未找到该充电枪，请检查编号");
        Reservation mine = reservation(me);
        if (mine != null) return fail(mine.gun == g ? "您已预约该充电枪" : "您已有预约中的充电枪，请先取消预约");
        if (gunStatus(g) != GunInfoVo.GunStatus_Free) return fail("充电枪状态为：" + gunVo(g).getGunStatusStr() + "，无法预约");
        long now = System.currentTimeMillis(), today = 0;
        for (Reservation r : reservations) if (r.client == me && day(r.startMs).equals(day(now))) today++;
        if (today >= data.order.perDay) return fail("今日预约次数已用完");
        Reservation r = new Reservation();
        r.client = me;
        r.gun = g;
        r.startMs = now;
        r.endMs = now + data.order.minutes * 60000;
        PileData.Pile p = data.pile(g.pile);
        ClientOrder o = new ClientOrder();
        o.setId(++seq);
        o.setClientId(me.id);
        o.setOrderNetwork(p.station);
        o.setBeginTime(time(now));
        o.setEndTime(time(r.endMs));
        o.setStatus(0L);
        o.setPileId(p.id);
        o.setTotalAmount(data.order.fee);
        r.order = o;
        reservations.add(r);
        return ok(new BaseResponse());
    }

    static BaseResponse orderOver(Client me, String gunCode) {
        Reservation r = reservation(me);
        if (r == null || !r.gun.code.equals(gunCode)) return fail("没有可取消的预约");
        close(r, System.currentTimeMillis());
        return ok(new BaseResponse());
    }

    /** 预约结束（取消、过期或转为充电），订单状态 5 关闭 */
    static void close(Reservation r, long at) {
        r.active = false;
        r.order.setStatus(5L);
        r.order.setEndTime(time(at));
    }

    // ============ 充电 ============

    /** 每个请求前推进状态：充满或余额用完的充电自动结束，过期的预约关闭 */
    static void tick(long now) {
        for (Charge c : charges) {
            if (c.state >= 3) continue;
            if (kwh(c, now) >= c.limitKwh) {
                // No pile reports a stop: the end is the start-up delay plus the time the rated
                // power needs for the limit, e.g. startSeconds 30, a 10 kWh limit on a 20 kW pile
                // gives 30 + 1800 s, so endMs is startMs + 1830000.
                c.endMs = c.startMs + (long) Math.ceil((data.charge.startSeconds + c.limitKwh / c.pile.powerKw * 3600) * 1000);
                c.state = 3;
                c.reason = c.limitReason;
            } else {
                // Start-up is a fixed delay from the data file rather than the pile's answer:
                // state 1 until startSeconds have passed, then 2.
                c.state = now - c.startMs < data.charge.startSeconds * 1000 ? 1 : 2;
            }
        }
        for (Reservation r : reservations) if (r.active && now > r.endMs) close(r, r.endMs);
    }

    /** 到 t 时刻的充电量（kWh）：启动完成后按桩功率累计，不超过上限 */
    static double kwh(Charge c, long t) {
        // No meter is read: energy is the time after the start-up delay times the pile's rated
        // power, rounded to 0.01 kWh and capped at the limit, e.g. a 7 kW pile half an hour past
        // start-up gives 3.5 kWh.
        double hours = Math.max(0, (t - c.startMs) / 1000.0 - data.charge.startSeconds) / 3600;
        return Math.min(c.limitKwh, round2(c.pile.powerKw * hours));
    }

    static Charge unpaidCharge(Client me) {
        for (Charge c : charges) if (c.client == me && c.state <= 3) return c;
        return null;
    }

    static BaseResponse chargeStart(Client me, String gunCode) {
        PileData.Gun g = data.gun(gunCode);
        if (g == null) return fail("未找到该充电枪，请检查编号");
        Charge open = unpaidCharge(me);
        if (open != null) return fail(open.state == 3 ? "您有未支付的充电订单，请先支付" : "您有正在进行的充电");
        Reservation mine = reservation(me);
        if (mine != null && mine.gun != g) return fail("您已预约其他充电枪，请先取消预约");
        long status = gunStatus(g);
        if (status == GunInfoVo.GunStatus_Ordered && mine == null) return fail("该充电枪已被他人预约");
        if (status != GunInfoVo.GunStatus_Free && status != GunInfoVo.GunStatus_Ordered)
            return fail("充电枪状态为：" + gunVo(g).getGunStatusStr() + "，无法充电");
        // The car is not asked for its battery: energy to full comes from the data file's battery
        // size and start SOC, e.g. 60 kWh from 20% gives 48 kWh.
        double full = data.charge.batteryKwh * (100 - data.charge.startSoc) / 100;
        PileData.Pile p = data.pile(g.pile);
        // The money limit is fixed up front instead of the charge being stopped when money runs
        // out: both balances over price plus service fee, floored to 0.01 kWh, e.g. 10 yuan at 1.0
        // + 0.8 gives 5.55 kWh; with 48 kWh to full that becomes the limit with reason 2.
        double affordable = Math.floor((me.balance + me.balanceGive) / (p.price + p.servicePrice) * 100) / 100;
        if (affordable <= 0) return fail("余额不足，请先充值");
        long now = System.currentTimeMillis();
        if (mine != null) close(mine, now);
        Charge c = new Charge();
        c.id = ++seq;
        c.client = me;
        c.gun = g;
        c.pile = p;
        c.startMs = now;
        c.serial = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + String.format("%04d", c.id);
        c.limitKwh = Math.min(full, affordable);
        c.limitReason = affordable < full ? 2 : 3;
        charges.add(c);
        return ok(new BaseResponse());
    }

    static BaseResponse chargeOver(Client me, ChargeOverRequest r) {
        for (Charge c : charges) {
            boolean match = r.getGunCode() != null && !r.getGunCode().isEmpty() ? c.gun.code.equals(r.getGunCode())
                    : r.getChargeId() != null && c.id == r.getChargeId();
            if (c.client != me || c.state > 3 || !match) continue;
            if (c.state < 3) {
                c.endMs = System.currentTimeMillis();
                c.state = 3;
                c.reason = 1L;
            }
            return ok(new BaseResponse());
        }
        return fail("没有正在进行的充电");
    }

    /** 结算付款：先扣充值余额，再扣赠送余额 */
    static BaseResponse chargeOverConsume(Client me, Long chargeId) {
        Charge c = null;
        for (Charge x : charges) if (x.client == me && chargeId != null && x.id == chargeId) c = x;
        if (c == null) return fail("充电记录不存在");
        if (c.state > 3) return fail("该订单已支付");
        if (c.state < 3) return fail("充电尚未结束，请先停止充电");
        ChargeInfo info = info(c);
        double total = round2(info.getChargeMoney() + info.getServiceMoney());
        double fromBalance = Math.min(me.balance, total), fromGive = Math.min(me.balanceGive, round2(total - fromBalance));
        me.balance = round2(me.balance - fromBalance);
        me.balanceGive = round2(me.balanceGive - fromGive);
        c.state = ChargeInfo.BUSINESS_STATE_FINAL_CLOSE;
        ClientConsumption cc = new ClientConsumption();
        cc.setDataMonth(month(c.startMs));
        cc.setSerialNumber(c.serial);
        cc.setPileCode(c.pile.code);
        cc.setBeginTime(info.getBeginTime());
        cc.setEndTime(info.getEndTime());
        cc.setPayTime(time(System.currentTimeMillis()));
        cc.setServiceAmount(info.getServiceMoney());
        cc.setRechargeAmount(info.getChargeMoney());
        cc.setTotalAmount(total);
        ClientConsumptionVo vo = new ClientConsumptionVo();
        vo.setClientConsumption(cc);
        vo.setClientInfo(info(me, null));
        vo.setGunInfo(gunInfo(c.gun));
        vo.setNetwork(network(data.station(c.pile.station)));
        consumptions.add(0, vo);
        return ok(new BaseResponse());
    }

    static BaseResponse chargeInfoByCode(Client me, String gunCode) {
        Charge last = null;
        for (Charge c : charges) if (c.client == me && c.gun.code.equals(gunCode)) last = c;
        if (last == null) return fail("该充电枪没有您的充电记录");
        return chargeInfo(last);
    }

    /** 充电订单、枪和最新一条充电流水；没有订单时 data 为空对象 */
    static BaseResponse chargeInfo(Charge c) {
        ChargeRecordVo vo = new ChargeRecordVo();
        if (c != null) {
            ChargeInfo info = info(c);
            vo.setChargeInfo(info);
            vo.setGunInfo(gunInfo(c.gun));
            ChargeHis h = new ChargeHis();
            h.setTotalPower(info.getPowerAfter());
            h.setChargeMoney(info.getChargeMoney());
            h.setServiceMoney(info.getServiceMoney());
            h.setChargeSecond((until(c) - c.startMs) / 1000);
            // SOC is not reported by a car: it is the fixed start SOC plus energy over battery
            // size, e.g. 20 + round(12 / 60 × 100) = 40, capped at 100.
            h.setSoc(Math.min(100, data.charge.startSoc + Math.round(info.getPowerAfter() / data.charge.batteryKwh * 100)));
            vo.setChargeHis(h);
        }
        FindChargeInfoByCodeResponse res = ok(new FindChargeInfoByCodeResponse());
        res.setData(vo);
        return res;
    }

    /** 充电数据截止的时刻：充电中为现在，结束后定格在结束时刻 */
    static long until(Charge c) {
        return c.state < 3 ? System.currentTimeMillis() : c.endMs;
    }

    static ChargeInfo info(Charge c) {
        double kwh = kwh(c, until(c));
        ChargeInfo i = new ChargeInfo();
        i.setId(c.id);
        i.setDataMonth(month(c.startMs));
        i.setPileCode(c.pile.code);
        i.setSerialNumber(c.serial);
        i.setBeforePower(0.0);
        i.setPowerAfter(kwh);
        i.setChargeMoney(round2(kwh * c.pile.price));
        i.setServiceMoney(round2(kwh * c.pile.servicePrice));
        i.setBeginTime(time(c.startMs));
        if (c.state >= 3) i.setEndTime(time(c.endMs));
        i.setStopChargingReason(c.reason);
        i.setBusinessState(c.state);
        i.setStatus(c.state > 3 ? ChargeInfo.STATUS_YES : ChargeInfo.STATUS_NO);
        return i;
    }

    // ============ 充值 ============

    static BaseResponse rechargeSettings() {
        List<RechargeSettings> rows = new ArrayList<>();
        for (PileData.Tier t : data.tiers) {
            RechargeSettings s = new RechargeSettings();
            s.setId(t.id);
            s.setPayAmount(t.amount);
            s.setGiveValue(t.gift);
            s.setContent(t.content);
            s.setRechargeType(t.type);
            rows.add(s);
        }
        ListEpRechargeSettingsResponse res = ok(new ListEpRechargeSettingsResponse());
        res.setRows(rows);
        return res;
    }

    /** 生成充值交易：按套餐（setId）或按金额；真实付款不在这里发生 */
    static BaseResponse pay(Client me, long payWay, Long setId, Double money) {
        Trade t = new Trade();
        if (setId != null) {
            PileData.Tier tier = data.tier(setId);
            if (tier == null) return fail("充值套餐不存在");
            t.amount = tier.amount;
            t.gift = tier.gift;
            t.setId = setId;
        } else if (money != null && money > 0) {
            t.amount = money;
        } else {
            return fail("充值金额不正确");
        }
        t.no = (payWay == 2 ? "ZFB" : "WX") + System.currentTimeMillis() + String.format("%04d", ++seq);
        t.client = me;
        t.payWay = payWay;
        trades.put(t.no, t);
        if (payWay == 2) {
            PayZFBResponse res = ok(new PayZFBResponse());
            res.setTradeNo(t.no);
            // The order string holds a fixed app_id and fixed text in sign, not an RSA2 signature
            // over its fields, so it cannot pass a real Alipay signature check.
            res.setPayInfo("app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + t.no
                    + "&total_amount=" + String.format("%.2f", t.amount) + "&subject=账户充值&sign_type=RSA2&sign=stand-in");
            return res;
        }
        PayWXResponse res = ok(new PayWXResponse());
        res.setOutTradeNo(t.no);
        res.setAppid(Constant.APP_WXAPPID);
        // Nothing is sent to WeChat's unified order: the prepay id is "wx" plus the trade number
        // and the sign is fixed text, where WeChat would issue the prepay id and the fields would
        // be signed.
        res.setPartnerid("1900000000");
        res.setPrepayid("wx" + t.no);
        res.setPackageValue("Sign=WXPay");
        res.setNoncestr(UUID.randomUUID().toString().replace("-", ""));
        res.setTimestamp(String.valueOf(System.currentTimeMillis() / 1000));
        res.setSign("stand-in");
        return res;
    }

    /** 确认付款：金额记入充值余额，赠送记入赠送余额，并记一条充值记录 */
    static BaseResponse isPaySuccess(Client me, String outTradeNo) {
        Trade t = trades.get(outTradeNo);
        if (t == null || t.client != me) return fail("交易不存在");
        if (t.done) return fail("该交易已处理");
        // 像真服务器问支付方一样：只有该交易的支付替身答“已付”才入账
        if (t.payWay == 2 ? !"9000".equals(PayTask.resultStatus) : WXAPIFactory.errCode != 0) return fail("未支付");
        t.done = true;
        long now = System.currentTimeMillis();
        ClientRecharge r = new ClientRecharge();
        r.setId(++seq);
        r.setClientId(me.id);
        r.setPayWay(t.payWay);
        r.setOutNo(t.no);
        r.setPayTime(time(now));
        r.setPayAmount(t.amount);
        r.setGaveAmount(t.gift);
        r.setSetId(t.setId);
        me.balance = round2(me.balance + t.amount);
        me.balanceGive = round2(me.balanceGive + t.gift);
        ClientRechargeVo vo = new ClientRechargeVo();
        vo.setClientRecharge(r);
        vo.setClientInfo(info(me, null));
        recharges.add(0, vo);
        return ok(new BaseResponse());
    }

    // ============ 记录（最新在前，按 page/pagesize 分页） ============

    static BaseResponse rechargeRecords(Client me, Map<String, String> f) {
        List<ClientRechargeVo> mine = new ArrayList<>();
        for (ClientRechargeVo vo : recharges) if (vo.getClientInfo().getId() == me.id) mine.add(vo);
        ListEpClientRechargeResponse res = ok(new ListEpClientRechargeResponse());
        res.setRows(page(mine, f));
        return res;
    }

    static BaseResponse consumptionRecords(Client me, Map<String, String> f) {
        List<ClientConsumptionVo> mine = new ArrayList<>();
        for (ClientConsumptionVo vo : consumptions) if (vo.getClientInfo().getId() == me.id) mine.add(vo);
        ListEpClientConsumptionResponse res = ok(new ListEpClientConsumptionResponse());
        res.setRows(page(mine, f));
        return res;
    }

    static <T> List<T> page(List<T> all, Map<String, String> f) {
        int size = f.containsKey("pagesize") ? Integer.parseInt(f.get("pagesize")) : all.size();
        int from = f.containsKey("page") ? Integer.parseInt(f.get("page")) * size : 0;
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    // ============ 工具 ============

    static double round2(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    static Long month(long ms) {
        return Long.valueOf(new SimpleDateFormat("yyyyMM").format(new Date(ms)));
    }

    static String day(long ms) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(ms));
    }
}
