package server.station;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The work-order operations of the station server stand-in (operations.json kind "workorder", its "do" names the
 * operation), each answered in the form that the app's code reads:
 * <ul>
 * <li>a car is named by its chassis number, the last 8 characters of its VIN, as the app sends it (VIN input screens,
 * BaseWorkOrderInfo.setCommonWorkOrderInfo); a full VIN matches as well;</li>
 * <li>each state change appends the order's operation record with the state number that BaseWorkOrderInfo.getState
 * shows, handled by the logged-in account's accountId (the details compare records' accounts with it);</li>
 * <li>pick-up and send-out (vinInput, bwvinInput, updateCarNum) answer PageStatusInfo: returnType 2 where the car has
 * no plate yet (the app then asks for it), 537 where the car had an order of this station closed without declaration
 * in the last 72 hours (the app asks for a pick-up application), 538 while that application waits;</li>
 * <li>woOperateRecord's serviceTime is the service's duration "DD,HH,MM" from pick-up to send-out or close.</li>
 * </ul>
 */
final class WorkOrders {

    private final StationServer server;
    private long nextId = 7000;

    WorkOrders(StationServer server) {
        this.server = server;
        // Seeds give a close without declaration as hours before the server's start ("noDeclarationCloseHoursAgo").
        for (JsonObject o : all("workorders")) {
            if (o.has("noDeclarationCloseHoursAgo")) {
                o.addProperty("noDeclarationCloseTime", time(new Date(System.currentTimeMillis() - o.get("noDeclarationCloseHoursAgo").getAsLong() * 3600_000L)));
                o.addProperty("finishTime", str(o, "noDeclarationCloseTime"));
            }
        }
    }

    Object answer(StationServer.Call c, JsonObject spec) {
        String what = spec.get("do").getAsString();
        switch (what) {
            case "jobs": return jobs(c);
            case "unfinished": return unfinished(c);
            case "info": return info(c);
            case "record": return record(c);
            case "process": return process(c);
            case "rob": return rob(c);
            case "go": return go(c);
            case "scram": return scram(c);
            case "route": return route(c);
            case "pickup": return pickUp(c, spec.has("society") || society(c));
            case "plate": return plate(c);
            case "applyPickUp": return applyPickUp(c);
            case "repair": return repair(c);
            case "repairBw": return repairBw(c);
            case "addOffer": return addOffer(c);
            case "report": return report(c);
            case "photo": return photo(c);
            case "unuploaded": return unuploaded(c);
            case "abandon": return abandon(c);
            case "complete": return complete(c);
            case "close": return close(c, spec.get("mode").getAsString());
            case "back": return back(c);
            case "create": return create(c);
            case "operator": return operator(c);
            case "vinCheck": return vinCheck(c);
            case "drivers": return drivers(c);
            case "disposals": return disposals(c);
            case "byTail": return byTail(c, spec);
            case "carsPos": return carsPos(c);
            case "stationAll": return stationAll(c);
            case "locationReport": return locationReport(c);
            case "faults": return faults(c);
            case "firstMaintain": return firstMaintain(c);
            case "offlineRecord": return offlineRecord(c);
            default: throw new IllegalArgumentException("workorder " + what);
        }
    }

    // ---- lists and details

    /**
     * queryJobList: the station's orders of the type (woType) in the main screen's status group (status names the
     * group, whose statuses may be several, as 已关闭's), paged.
     */
    private Object jobs(StationServer.Call c) {
        String type = c.get("woType|type");
        String status = c.get("status");
        String statuses = status;
        for (JsonObject g : all("woStatusGroups")) {
            if (str(g, "status").equals(status) && str(g, "orgType").equals(str(c.account, "orgType"))
                    && (type == null || str(g, "woType").equals(type))) {
                statuses = str(g, "statuses");
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : stationOrders(c)) {
            if ((type == null || type.equals(str(o, "woType"))) && (statuses == null || ("," + statuses + ",").contains("," + str(o, "woStatus") + ","))) {
                hits.add(o);
            }
        }
        int size = Math.max(1, parseInt(c.get("page_size|pageSize") == null ? String.valueOf(Math.max(1, hits.size())) : c.get("page_size|pageSize")));
        int number = Math.max(1, parseInt(c.get("page_number|pageNum") == null ? "1" : c.get("page_number|pageNum")));
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(hits.size(), number * size); i++) {
            JsonObject v = hits.get(i).deepCopy();
            v.remove("record");
            list.add(v);
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("page_total", (hits.size() + size - 1) / size);
        page.addProperty("total", hits.size());
        return page;
    }

    /** Unfinished orders of this station for the car (queryUnfinishedJobList, queryWoListByVinSociety): a page. */
    private Object unfinished(StationServer.Call c) {
        String vin = c.need("vin");
        JsonArray list = new JsonArray();
        for (JsonObject o : stationOrders(c)) {
            if ("2".equals(str(o, "historyType")) && sameCar(str(o, "vin"), vin)) {
                list.add(o.deepCopy());
            }
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("page_total", 1);
        page.addProperty("total", list.size());
        return page;
    }

    /**
     * queryWoInfoList: the order as WorkOrderInfo, woType named as the details compare it ("进出站", "外出救援", "自主进站"),
     * with the key of its next repair report (nextOpRecordKey).
     */
    private Object info(StationServer.Call c) {
        return infoView(order(c, c.need("woId|woCode")));
    }

    /** A rescue waiting to set out: "2a" for the station to accept, "2b" accepted, "2c" set out (the list shows "2"). */
    private static String rescueState(JsonObject o) {
        String s = str(o, "rescueState");
        return s.isEmpty() ? "2a" : s;
    }

    private JsonObject infoView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("nextOpRecordKey", nextKey(o));
        v.addProperty("woType", typeName(o));
        if ("2".equals(str(o, "woType")) && status(o) == 2) {
            v.addProperty("iconStatus", rescueState(o));
        }
        v.remove("record");
        return v;
    }

    /** The key that the order's next repair report is recorded under (the app keeps that report's photos and text by it). */
    private String nextKey(JsonObject o) {
        if (!o.has("nextOpRecordKey")) {
            o.addProperty("nextOpRecordKey", String.valueOf(nextId++));
        }
        return str(o, "nextOpRecordKey");
    }

    private static String typeName(JsonObject o) {
        String name = str(o, "woTypeName");
        return !name.isEmpty() ? name : "2".equals(str(o, "woType")) ? "外出救援" : "进出站";
    }

    /** woOperateRecord: ServiceRecordInfo, woType "1" / "2", woState, serviceTime as "DD,HH,MM" since pick-up, the records. */
    private Object record(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode|woId"));
        JsonObject v = new JsonObject();
        v.addProperty("woCode", str(o, "woCode"));
        v.addProperty("woType", "2".equals(str(o, "woType")) ? "2" : "1");
        v.addProperty("woState", str(o, "woStatus"));
        v.addProperty("serviceTime", duration(o));
        v.addProperty("isShippingPart", str(o, "isShippingPart"));
        v.addProperty("isFirstRepair", str(o, "isFirstRepair"));
        v.add("record", o.has("record") ? o.get("record").deepCopy() : new JsonArray());
        return v;
    }

    /** The time between pick-up and send-out or close (or now) as days, hours, minutes; "" before pick-up. */
    private static String duration(JsonObject o) {
        Date to = parse(str(o, "finishTime"));
        return span(parse(str(o, "receiveTime")), to == null ? new Date() : to, true);
    }

    /** queryServiceProcessInfoList: ServiceProcessInfoData, the pick-up and each repair of the order. */
    private Object process(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId|woCode"));
        JsonObject v = new JsonObject();
        v.addProperty("appointmentTime", str(o, "appointmentTime"));
        v.addProperty("carTime", str(o, "receiveTime"));
        v.addProperty("scanAccount", str(o, "carCode"));
        v.addProperty("scanPosition", str(o, "receivePosition"));
        JsonArray list = new JsonArray();
        for (JsonObject r : records(o)) {
            if (r.has("dealType")) {
                JsonObject p = new JsonObject();
                p.addProperty("dealTime", str(r, "handleTime"));
                p.addProperty("dealExplain", str(r, "handleDes"));
                p.addProperty("dealAccount", str(r, "handleAccount"));
                p.addProperty("dealType", str(r, "dealType"));
                list.add(p);
            }
        }
        v.add("serviceProcessList", list);
        return v;
    }

    /**
     * offlineRecordApp: an uploaded offline order's ServiceRecordInfo as the offline details build it from the order's
     * times (OfflineOrderInfoActivity.initData): 接车扫码, 扫码出站 where it departed, 工单上传 (offlineRecords name them),
     * each with its time since the meeting; serviceTime "DD,HH,MM" from the meeting to the departure (or now).
     */
    private Object offlineRecord(StationServer.Call c) {
        String code = c.need("woCode");
        for (JsonObject o : all("offlineOrders")) {
            if (code.equals(str(o, "woCode")) && str(o, "stationId").equals(str(c.account, "stationId"))) {
                Date meet = parse(str(o, "meetDateTime"));
                Date depart = parse(str(o, "departDateTime"));
                Date upload = parse(str(o, "uploadTime"));
                Date end = depart == null ? new Date() : depart;
                JsonArray list = new JsonArray();
                JsonObject in = offlineStep("15", span(meet, end, false), list);
                in.addProperty("arriveTime", str(o, "meetDateTime"));
                in.addProperty("recAccount", str(o, "account"));
                in.addProperty("recDesc", str(o, "meetComment").isEmpty() ? "无" : str(o, "meetComment"));
                if (depart != null) {
                    JsonObject out = offlineStep("16", "0分", list);
                    out.addProperty("handleTime", str(o, "departDateTime"));
                    out.addProperty("handleAccount", str(o, "account"));
                    out.addProperty("handleDes", "无");
                }
                JsonObject up = offlineStep("17", span(meet, upload, false), list);
                up.addProperty("handleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(upload));
                up.addProperty("handleAccount", str(server.find("accounts", "userName", str(o, "account")), "accountId"));
                JsonObject v = new JsonObject();
                v.addProperty("woCode", code);
                v.addProperty("woState", str(o, "woStatus"));
                v.addProperty("serviceTime", span(meet, end, true));
                v.add("record", list);
                return v;
            }
        }
        throw new StationServer.Refusal(507, "工单不存在");
    }

    private JsonObject offlineStep(String state, String useTime, JsonArray list) {
        JsonObject r = server.find("offlineRecords", "state", state).deepCopy();
        r.addProperty("useTime", useTime);
        list.add(r);
        return r;
    }

    /** The time between two moments as the offline details write it (getServiceTime): "DD,HH,MM", or "DD天HH时MM分", "HH时MM分", "MM分"; none below 0. */
    private static String span(Date from, Date to, boolean digits) {
        if (from == null || to == null) {
            return "";
        }
        long m = Math.max(0, (to.getTime() - from.getTime()) / 60_000L);
        return String.format(Locale.ROOT, digits ? "%02d,%02d,%02d" : m >= 1440 ? "%02d天%02d时%02d分" : m >= 60 ? "%2$02d时%3$02d分" : "%3$02d分", m / 1440, m / 60 % 24, m % 60);
    }

    // ---- rescue

    /** robOrder: the rescuer's name and phone for the rescue (before it is in the station); answers DepartBean. */
    private Object rob(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId"));
        if (!"2".equals(str(o, "woType")) || status(o) > 2) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        String person = c.need("userName");
        String tel = c.need("telephone");
        Date now = new Date();
        String receive = time(new Date(now.getTime() + 2 * 3600_000L));
        String end = time(new Date(now.getTime() + 24 * 3600_000L));
        o.addProperty("woStatus", 2);
        o.addProperty("status", 2);
        o.addProperty("wo_status", "2");
        o.addProperty("rescueState", "2b");
        o.addProperty("serverPerson", person);
        o.addProperty("serverTel", tel);
        o.addProperty("estimateReceiveTime", receive);
        own(c, o);
        JsonObject r = log(c, o, "外出救援", "1");
        r.addProperty("estimateReceiveTime", receive);
        r.addProperty("serverPerson", person);
        r.addProperty("serverTel", tel);
        JsonObject depart = new JsonObject();
        depart.addProperty("receiveTime", receive);
        depart.addProperty("uploadRescuePointEndTime", end);
        return depart;
    }

    /** workOrderGo: a rescue waiting for this station ("2a") is accepted ("2b"), an accepted one sets out ("2c"); the order stays "待出发". */
    private Object go(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId"));
        if (status(o) != 2) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        String state = rescueState(o);
        if ("2a".equals(state)) {
            o.addProperty("rescueState", "2b");
            own(c, o);
            log(c, o, "接单", "27");
        } else if ("2b".equals(state)) {
            o.addProperty("rescueState", "2c");
            log(c, o, "出发", "13");
        }
        return o.get("woCode");
    }

    /** scram: the rescuer arrived at the car. */
    private Object scram(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId"));
        o.addProperty("arriveTime", now());
        o.addProperty("rescueState", "2c");
        log(c, o, "到达现场", "13");
        return null;
    }

    /** uploadRescueRoutePoint: keeps each point of the station's orders; answers those orders with their state (OuthelpInfo). */
    private Object route(StationServer.Call c) {
        JsonArray taken = new JsonArray();
        List<String> codes = new ArrayList<>();
        for (JsonElement e : c.body.has("pointList") ? c.body.getAsJsonArray("pointList") : new JsonArray()) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            JsonObject o = order(c, str(p, "woCode"));
            p.addProperty("account", account(c));
            server.store.computeIfAbsent("routePoints", k -> new JsonArray()).add(p);
            if (!codes.contains(str(o, "woCode"))) {
                codes.add(str(o, "woCode"));
                JsonObject info = new JsonObject();
                info.add("woCode", o.get("woCode"));
                info.addProperty("woStatus", status(o));
                taken.add(info);
            }
        }
        return taken;
    }

    // ---- pick-up and send-out

    /**
     * vinInput / bwvinInput: the car (chassis number or VIN) is taken in (pick-up: in-station and rescue status 2 ->
     * 3, society 1 -> 2) or sent out (in-station 5 or 6 -> 7); answers PageStatusInfo.
     */
    private Object pickUp(StationServer.Call c, boolean society) {
        String vin = c.need("vin");
        String code = c.get("woId|woCode");
        JsonObject o;
        if (code != null) {
            o = order(c, code);
            if (!sameCar(str(o, "vin"), vin)) {
                throw new StationServer.Refusal(507, "VIN码与工单车辆不符");
            }
        } else {
            o = waiting(c, vin, society);
            if (o == null) {
                throw new StationServer.Refusal(507, "该车辆没有待接车或待出站的工单");
            }
        }
        return takeOrSend(c, o, society);
    }

    private JsonObject takeOrSend(StationServer.Call c, JsonObject o, boolean society) {
        int status = status(o);
        JsonObject car = vehicle(str(o, "vin"));
        String pos = c.get("lon") != null && c.get("lat") != null ? c.get("lon") + "," + c.get("lat") : "";
        JsonObject page = new JsonObject();
        page.addProperty("woId", str(o, "woCode"));
        page.addProperty("suizhouSpecial", 0);
        if (society) {
            if (status == 4) {
                setStatus(o, 5);
                o.addProperty("historyType", "1");
                o.addProperty("finishTime", now());
                o.addProperty("dataTime", now());
                log(c, o, "车辆出站", null).addProperty("recPos", pos);
                page.addProperty("returnType", 1);
                page.addProperty("woStatus", 5);
                return page;
            }
            if (status != 1) {
                throw new StationServer.Refusal(507, "当前状态不能操作");
            }
            setStatus(o, 2);
            o.addProperty("receiveTime", now());
            o.addProperty("receivePosition", pos);
            own(c, o);
            JsonObject r = log(c, o, "服务站接车", "5");
            r.addProperty("recTime", now());
            r.addProperty("scanAccount", account(c));
            r.addProperty("recPos", pos);
            page.addProperty("returnType", 1);
            page.addProperty("woStatus", 2);
            return page;
        }
        if (status == 2) {
            if (car != null && str(car, "carNum").isEmpty()) {
                page.addProperty("returnType", 2);
                page.addProperty("woStatus", 2);
                return page;
            }
            JsonObject closed = recentNoDeclarationClose(c, o);
            if (closed != null) {
                if ("1".equals(str(o, "pickUpApply"))) {
                    throw new StationServer.Refusal(538, "接车申请审核中");
                }
                throw new StationServer.Refusal(537, "车辆在贵服务站72h内已产生过不报单工单，不能接车");
            }
            setStatus(o, 3);
            o.addProperty("receiveTime", now());
            o.addProperty("receivePosition", pos);
            o.addProperty("receiveAccount", account(c));
            own(c, o);
            JsonObject r = log(c, o, "服务站接车", "5");
            r.addProperty("recTime", now());
            r.addProperty("scanAccount", account(c));
            r.addProperty("recPos", pos);
            page.addProperty("returnType", 1);
            page.addProperty("woStatus", 3);
            return page;
        }
        if (status == 5 || status == 6) {
            setStatus(o, 7);
            o.addProperty("historyType", "1");
            o.addProperty("finishTime", now());
            o.addProperty("dataTime", now());
            JsonObject r = log(c, o, "车辆出站", null);
            r.addProperty("recPos", pos);
            page.addProperty("returnType", 1);
            page.addProperty("woStatus", 7);
            return page;
        }
        throw new StationServer.Refusal(507, "当前状态不能接车");
    }

    /** The order of this station waiting for the car: pick-up (status 2; society 1) before send-out (5, 6). */
    private JsonObject waiting(StationServer.Call c, String vin, boolean society) {
        JsonObject out = null;
        for (JsonObject o : stationOrders(c)) {
            if (!sameCar(str(o, "vin"), vin)) {
                continue;
            }
            int s = status(o);
            if (society ? s == 1 : s == 2) {
                return o;
            }
            if ((society ? s == 4 : s == 5 || s == 6) && out == null) {
                out = o;
            }
        }
        return out;
    }

    /** Another order of this station for the same car closed without declaration within 72 hours. */
    private JsonObject recentNoDeclarationClose(StationServer.Call c, JsonObject order) {
        for (JsonObject o : stationOrders(c)) {
            Date closed = parse(str(o, "noDeclarationCloseTime"));
            if (o != order && closed != null && sameCar(str(o, "vin"), str(order, "vin"))
                    && System.currentTimeMillis() - closed.getTime() < 72 * 3600_000L) {
                return o;
            }
        }
        return null;
    }

    /** updateCarNum: the car's plate is kept, then the car is taken in or sent out as with vinInput. */
    private Object plate(StationServer.Call c) {
        String vin = c.need("vin");
        String plate = c.need("carNum");
        JsonObject car = vehicle(vin);
        if (car == null) {
            throw new StationServer.Refusal(507, "未找到该车辆");
        }
        car.addProperty("carNum", plate);
        car.addProperty("carCode", plate);
        for (JsonObject o : all("workorders")) {
            if (sameCar(str(o, "vin"), vin)) {
                o.addProperty("carCode", plate);
            }
        }
        JsonObject o = waiting(c, vin, false);
        if (o == null) {
            JsonObject page = new JsonObject();
            page.addProperty("returnType", 3);
            page.addProperty("woStatus", 0);
            return page;
        }
        return takeOrSend(c, o, false);
    }

    /** applyReceiverCar: the application to take in a car that may not be taken in (537); 538 follows while it waits. */
    private Object applyPickUp(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        o.addProperty("pickUpApply", "1");
        o.addProperty("applyReason", c.need("applyReason"));
        o.addProperty("applyTime", now());
        log(c, o, "申请接车", null).addProperty("handleDes", c.get("applyReason"));
        return o.get("woCode");
    }

    // ---- repair

    /**
     * repair (WorkOrderOperateActivity): type 1 starts the repair (3 -> 4) with the fault phenomenon and reason and
     * keeps the plate sent with it, 2 continues it, 3 finishes it (4 -> 5).
     */
    private Object repair(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId"));
        String type = c.need("type");
        int status = status(o);
        String plate = c.get("carNumber");
        if (plate != null) {
            o.addProperty("carCode", plate);
            JsonObject car = vehicle(str(o, "vin"));
            if (car != null) {
                car.addProperty("carNum", plate);
                car.addProperty("carCode", plate);
            }
        }
        int checking = society(c) ? 2 : 3;
        if ("1".equals(type) || "2".equals(type)) {
            if (status != checking && status != checking + 1) {
                throw new StationServer.Refusal(507, "当前状态不能操作");
            }
            setStatus(o, checking + 1);
            o.addProperty("maintainWay", c.get("maintainWay"));
            o.addProperty("maintainContent", c.get("maintainContent"));
            if (c.get("guaranteeType") != null) {
                o.addProperty("guaranteeType", c.get("guaranteeType"));
            }
            JsonObject r = log(c, o, "1".equals(type) ? "开始维修" : "继续维修", "6");
            r.addProperty("handleDes", c.get("maintainContent"));
            r.addProperty("handleWay", c.get("faultReason"));
            r.addProperty("dealType", c.get("maintainWay"));
            r.addProperty("guaranteeType", c.get("guaranteeType"));
            r.addProperty("truckType", str(o, "truckType"));
            return null;
        }
        if ("3".equals(type)) {
            if (status != checking + 1) {
                throw new StationServer.Refusal(507, "当前状态不能操作");
            }
            setStatus(o, checking + 2);
            JsonObject r = log(c, o, "维修完成", "7");
            r.addProperty("handleWay", ways(c.get("maintainWay")));
            r.addProperty("handleDes", c.get("maintainContent"));
            r.addProperty("dealType", c.get("maintainWay"));
            r.addProperty("treatment", 0);
            return null;
        }
        throw new StationServer.Refusal(507, "不支持的操作 type=" + type);
    }

    private static String ways(String codes) {
        if (codes == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String code : codes.split(",")) {
            String name = "1".equals(code) ? "直接维修" : "2".equals(code) ? "换件维修" : "3".equals(code) ? "调件维修" : "4".equals(code) ? "专家诊断" : code;
            out.append(out.length() > 0 ? "、" : "").append(name);
        }
        return out.toString();
    }

    /** repairBw (society): the repair's description; the order is in repair (2, 3 -> 3). */
    private Object repairBw(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode|woId"));
        int status = status(o);
        if (status != 2 && status != 3) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        setStatus(o, 3);
        o.addProperty("description", c.get("description"));
        log(c, o, "维修", "6").addProperty("handleDes", c.get("description"));
        return null;
    }

    /**
     * repairAddOffer/commit, recommit: the repair's quote of extra out-of-warranty costs, kept in the order's additionalList
     * (repairAddOffer/query answers it); a sent offerId's quote takes the new offer, else a quote of the repair kind sent
     * (repaireType) is added; either waits for the customer's confirmation (status "1").
     */
    private Object addOffer(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        String id = c.get("offerId");
        JsonObject quote = null;
        for (JsonElement e : o.has("additionalList") ? o.getAsJsonArray("additionalList") : new JsonArray()) {
            quote = id != null && id.equals(str(e.getAsJsonObject(), "offerId")) ? e.getAsJsonObject() : quote;
        }
        if (quote == null) {
            quote = new JsonObject();
            quote.addProperty("offerId", String.valueOf(nextId++));
            quote.addProperty("woCode", str(o, "woCode"));
            quote.addProperty("repaireType", c.get("repaireType"));
            add(o, "additionalList", quote);
        }
        quote.addProperty("offer", c.need("offer"));
        quote.addProperty("status", "1");
        log(c, o, id == null ? "追加报价" : "重新追加报价", null).addProperty("offer", c.get("offer"));
        return quote;
    }

    /**
     * repairCommit: the repair report of one repair kind (treatment: 1 direct, 2 part change, 3 part transfer, 5
     * maintenance, 6 emergency transfer, 7 PDI, 8 prevention check), recorded under the order's nextOpRecordKey, whose
     * photos follow through tdsPhotoInfo; its record counts them (imgCntUploaded of imgCntTotal).
     */
    private Object report(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        int status = status(o);
        int checking = society(c) ? 2 : 3;
        if (status != checking && status != checking + 1) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        setStatus(o, checking + 1);
        int total = parseInt(c.get("imgCntTotal"));
        String treatment = c.get("treatment");
        o.addProperty("treatment", treatment);
        o.addProperty("description", c.get("description"));
        o.addProperty("imgCntTotal", total);
        if ("3".equals(treatment) || "6".equals(treatment)) {
            // the first step of a transfer (3) or emergency transfer (6) waits for its part; its second step ends that
            o.addProperty("isShippingPart", !"1".equals(c.get("isShippingPartFirstStep")) ? "0" : "3".equals(treatment) ? "1" : "2");
        }
        o.addProperty("isFirstRepair", "0"); // the order's first repair is reported: later ones are not first
        JsonObject r = log(c, o, "维修报告", "7");
        String key = nextKey(o);
        o.remove("nextOpRecordKey");
        r.addProperty("opRecordKey", key);
        r.addProperty("treatment", parseInt(treatment));
        r.addProperty("dealType", treatment);
        r.addProperty("handleWay", treatmentName(treatment));
        r.addProperty("handleDes", c.get("description"));
        r.addProperty("maintainProject", c.get("maintainName"));
        String fault = join("/", c.get("firstLevelName"), c.get("levelNmae"), c.get("thirdLevelName"));
        r.addProperty("mainLossPartsFault", fault);
        r.addProperty("imgCntTotal", total);
        r.addProperty("imgCntUploaded", 0);
        r.add("repairPhotoList", new JsonArray());
        r.addProperty("truckType", str(o, "truckType"));
        r.addProperty("additional", c.get("additional"));
        return new JsonPrimitive(key);
    }

    private static String treatmentName(String t) {
        switch (String.valueOf(t)) {
            case "1": return "直接维修";
            case "2": return "换件维修";
            case "3": return "调件维修";
            case "5": return "车辆保养";
            case "6": return "三包紧急调件";
            case "7": return "PDI售前检查";
            case "8": return "预防维修检查";
            default: return String.valueOf(t);
        }
    }

    private static String join(String sep, String... parts) {
        StringBuilder out = new StringBuilder();
        for (String p : parts) {
            if (p != null && !p.isEmpty()) {
                out.append(out.length() > 0 ? sep : "").append(p);
            }
        }
        return out.toString();
    }

    /**
     * tdsPhotoInfo / uploadPictures: the photo is kept on the order (queryImageList lists it) and counted on the first
     * report still waiting for photos.
     */
    private Object photo(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode|woId"));
        for (String f : c.files) {
            JsonObject photo = new JsonObject();
            photo.addProperty("url", "file://" + f);
            photo.addProperty("category", c.get("category"));
            photo.addProperty("opRecordKey", c.get("opRecordKey"));
            photo.addProperty("picTimeStamp", c.get("timestamp"));
            add(o, "photos", photo);
            for (JsonObject r : records(o)) {
                if (r.has("imgCntTotal") && r.get("imgCntUploaded").getAsInt() < r.get("imgCntTotal").getAsInt()) {
                    r.addProperty("imgCntUploaded", r.get("imgCntUploaded").getAsInt() + 1);
                    JsonObject shown = new JsonObject();
                    shown.addProperty("url", "file://" + f);
                    shown.addProperty("photoType", c.get("opRecordKey"));
                    add(r, "repairPhotoList", shown);
                    break;
                }
            }
        }
        return null;
    }

    /** appGetUnuploadPicCnt: the reports' photos in all (totalCnt) and those not yet on the server (cnt). */
    private Object unuploaded(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        int total = 0;
        int uploaded = 0;
        for (JsonObject r : records(o)) {
            if (r.has("imgCntTotal")) {
                total += r.get("imgCntTotal").getAsInt();
                uploaded += r.get("imgCntUploaded").getAsInt();
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("totalCnt", total);
        v.addProperty("cnt", total - uploaded);
        return v;
    }

    /** updWoPicTotalCnt: the photos not uploaded are given up: each report counts the ones that arrived. */
    private Object abandon(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        int total = 0;
        for (JsonObject r : records(o)) {
            if (r.has("imgCntTotal")) {
                r.addProperty("imgCntTotal", r.get("imgCntUploaded").getAsInt());
                total += r.get("imgCntUploaded").getAsInt();
            }
        }
        o.addProperty("imgCntTotal", total);
        return null;
    }

    /** repairComplete: the repair ends (3, 4 -> 5; society 2, 3 -> 4). */
    private Object complete(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        int status = status(o);
        int checking = society(c) ? 2 : 3;
        if (status != checking && status != checking + 1) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        setStatus(o, checking + 2);
        log(c, o, "维修结束", null);
        return null;
    }

    // ---- closing

    /**
     * apply (cancelWorkOrder): close applied for (-> 9) and the order waits for its declaration; direct
     * (directCloseOrder): closed without declaration (-> 16); declare (woToTds): closed with declaration (-> 10);
     * rescue (cancelRescue): rescue cancelled (-> 14); society (cancelWorkOrderBw): closed (-> 16).
     */
    private Object close(StationServer.Call c, String mode) {
        JsonObject o = order(c, c.need("woId|woCode"));
        int status = status(o);
        String reason = c.get("reason");
        if (!"2".equals(str(o, "historyType")) && !"1".equals(str(o, "isDeclarationStatus"))) {
            throw new StationServer.Refusal(507, "当前状态不能操作");
        }
        switch (mode) {
            case "apply": {
                setStatus(o, 9);
                o.addProperty("isDeclarationStatus", "1");
                o.addProperty("closeDesc", reason);
                JsonObject r = log(c, o, "申请关闭", "8");
                r.addProperty("applelyAccount", account(c));
                r.addProperty("applelyTime", now());
                r.addProperty("closeDesc", reason);
                r.addProperty("closeType", c.get("closeTypeName"));
                break;
            }
            case "direct":
            case "society": {
                setStatus(o, 16);
                o.addProperty("isDeclarationStatus", "0");
                o.addProperty("closeDesc", reason);
                o.addProperty("noDeclarationCloseTime", now());
                log(c, o, "不报单关闭", "41").addProperty("handleDes", reason);
                break;
            }
            case "declare": {
                if (!"1".equals(str(o, "isDeclarationStatus"))) {
                    throw new StationServer.Refusal(507, "工单不在报单中");
                }
                setStatus(o, 10);
                o.addProperty("isDeclarationStatus", "0");
                o.addProperty("tdsDeviceId", c.get("deviceId"));
                log(c, o, "报单", "30");
                break;
            }
            case "rescue": {
                if (!"2".equals(str(o, "woType")) || status > 2) {
                    throw new StationServer.Refusal(507, "当前状态不能取消救援");
                }
                setStatus(o, 14);
                o.addProperty("closeDesc", reason);
                log(c, o, "取消救援", "2").addProperty("handleDes", reason);
                break;
            }
            default:
                throw new IllegalArgumentException("close " + mode);
        }
        if (!o.has("finishTime")) {
            o.addProperty("finishTime", now());
        }
        o.addProperty("historyType", "1");
        o.addProperty("dataTime", now());
        return null;
    }

    /** backtoStation: the rescue's car is repaired in the station. */
    private Object back(StationServer.Call c) {
        JsonObject o = order(c, c.need("woId"));
        o.addProperty("woTypeName", "进出站");
        log(c, o, "回站维修", null);
        return null;
    }

    // ---- new orders, cars and drivers

    /**
     * queryWoInfoByVin: a new in-station order ("自主进站", waiting for pick-up) for the car and the driver chosen or
     * typed (kept as the car's driver); answers its WorkOrderInfo.
     */
    private Object create(StationServer.Call c) {
        String vin = c.need("vin");
        JsonObject car = vehicle(vin);
        if (car == null) {
            throw new StationServer.Refusal(507, "车辆未注册");
        }
        String name = c.get("driverName");
        String phone = c.get("driverPhone");
        if (name != null && phone != null) {
            keepDriver(car, name, phone);
        }
        JsonObject o = new JsonObject();
        long id = nextId++;
        String code = "WO" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id;
        o.addProperty("woId", String.valueOf(id));
        o.addProperty("woCode", code);
        o.addProperty("woType", "1");
        o.addProperty("woTypeName", "自主进站");
        setStatus(o, 2);
        o.addProperty("iconStatus", "2");
        for (String f : new String[]{"vin", "chassisNum", "carCode", "carId", "carType", "engineModel", "engineNumber", "lat", "lon"}) {
            o.add(f, car.get(f));
        }
        o.addProperty("vinCode", str(car, "vin"));
        o.addProperty("mileage", parseInt(str(car, "mileage")));
        o.addProperty("truckType", 1);
        o.addProperty("userName", name != null ? name : str(car, "userName"));
        o.addProperty("phone", phone != null ? phone : str(car, "phone"));
        o.addProperty("serviceType", c.get("selectServices") == null ? "1" : c.get("selectServices"));
        o.addProperty("appointmentTime", now());
        o.addProperty("dataTime", now());
        o.addProperty("time", now());
        o.addProperty("stationId", str(c.account, "stationId"));
        o.addProperty("stationName", str(c.station(), "stationName"));
        o.addProperty("isFirstMaintain", 0);
        o.addProperty("saleState", 1);
        o.addProperty("rateStatus", 0);
        o.addProperty("warnFlag", "0");
        o.addProperty("commodityCar", "0");
        o.addProperty("isShippingPart", "0");
        o.addProperty("isFirstRepair", "0");
        o.addProperty("isDeclarationStatus", "0");
        o.addProperty("historyType", "2");
        own(c, o);
        JsonObject r = log(c, o, "创建工单", "0");
        r.addProperty("orderTime", now());
        r.addProperty("useTime", "");
        server.store.get("workorders").add(o);
        return infoView(o);
    }

    private void keepDriver(JsonObject car, String name, String phone) {
        for (JsonObject d : all("drivers")) {
            if (str(d, "vin").equals(str(car, "vin")) && (phone.equals(str(d, "phone")) || name.equals(str(d, "driverName")))) {
                d.addProperty("driverName", name);
                d.addProperty("name", name);
                d.addProperty("phone", phone);
                d.addProperty("driverPhone", phone);
                return;
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("vin", str(car, "vin"));
        d.addProperty("driverId", String.valueOf(nextId++));
        d.addProperty("driverName", name);
        d.addProperty("name", name);
        d.addProperty("phone", phone);
        d.addProperty("driverPhone", phone);
        d.addProperty("driverType", "1");
        d.addProperty("roleCode", "司机");
        server.store.computeIfAbsent("drivers", k -> new JsonArray()).add(d);
    }

    /** queryWoOperatePerson: who handles the car's unfinished orders here, as the sentence the new-order dialog shows; "" when none. */
    private Object operator(StationServer.Call c) {
        String vin = c.need("vin");
        StringBuilder out = new StringBuilder();
        for (JsonObject o : stationOrders(c)) {
            if ("2".equals(str(o, "historyType")) && sameCar(str(o, "vin"), vin)) {
                JsonObject who = server.find("accounts", "accountId", str(o, "owner"));
                out.append(out.length() > 0 ? "，" : "").append(str(o, "woCode")).append("（")
                        .append(who == null ? "未分配" : str(who, "accountName")).append("）");
            }
        }
        return new JsonPrimitive(out.length() == 0 ? "" : "该车辆有进行中的工单：" + out + "，是否继续新建工单？");
    }

    /** vinCheck: 200 where the car has unfinished orders here; otherwise the messages the VIN screen offers a new order on. */
    private Object vinCheck(StationServer.Call c) {
        String vin = c.need("vin");
        JsonObject car = vehicle(vin);
        if (car == null) {
            throw new StationServer.Refusal(507, "该车辆未注册");
        }
        if ("0".equals(str(car, "saleState"))) {
            throw new StationServer.Refusal(507, "该车辆未销售");
        }
        for (JsonObject o : stationOrders(c)) {
            if ("2".equals(str(o, "historyType")) && sameCar(str(o, "vin"), vin)) {
                return null;
            }
        }
        throw new StationServer.Refusal(507, "该车辆无预约工单，是否新建工单？");
    }

    /** queryDriverInfoList: the car's drivers as DriverInfo (driverId, driverName, phone, deviceId, roleCode). */
    private Object drivers(StationServer.Call c) {
        String vin = c.need("vin");
        JsonArray out = new JsonArray();
        for (JsonObject d : all("drivers")) {
            if (sameCar(str(d, "vin"), vin)) {
                JsonObject v = d.deepCopy();
                if (!v.has("roleCode")) {
                    v.addProperty("roleCode", "司机");
                }
                out.add(v);
            }
        }
        return out;
    }

    /** marketDisposal/list: the car's external projects of this station in that disposal status, and its focus labels. */
    private Object disposals(StationServer.Call c) {
        String vin = c.get("chassisNum");
        String status = c.get("disposalStatus");
        JsonArray list = new JsonArray();
        for (JsonObject p : all("externalProjects")) {
            String pvin = str(p, "vin").isEmpty() ? str(p, "chassisNum") : str(p, "vin");
            if (str(p, "stationId").equals(str(c.account, "stationId")) && (vin == null || sameCar(pvin, vin))
                    && (status == null || status.equals(str(p, "disposalStatus")))) {
                list.add(p.deepCopy());
            }
        }
        JsonObject car = vin == null ? null : vehicle(vin);
        JsonObject v = new JsonObject();
        v.add("list", list);
        v.add("focusList", car != null && car.has("focusList") ? car.get("focusList").deepCopy() : new JsonArray());
        return v;
    }

    /** One record of the named collection ("from") for the car sent as "vin", by chassis number or VIN. */
    private Object byTail(StationServer.Call c, JsonObject spec) {
        String vin = c.need("vin");
        for (JsonObject r : all(spec.get("from").getAsString())) {
            if (sameCar(str(r, "vin"), vin)) {
                return r.deepCopy();
            }
        }
        if (spec.has("missing")) {
            throw new StationServer.Refusal(spec.get("missing").getAsInt(), spec.get("missingMessage").getAsString());
        }
        return null;
    }

    // ---- stations and the map

    /** stationCarsPos: the station asked for (serverStationId), or the account's own when none is sent, with its cars to serve. */
    private Object carsPos(StationServer.Call c) {
        String id = c.get("serverStationId");
        JsonObject station = id == null ? c.station() : server.find("stations", "id", id);
        if (station == null) {
            throw new StationServer.Refusal(507, "服务站不存在");
        }
        JsonObject v = new JsonObject();
        v.addProperty("serverStationId", str(station, "id"));
        JsonObject s = new JsonObject();
        s.addProperty("stationName", str(station, "stationName").isEmpty() ? str(station, "name") : str(station, "stationName"));
        s.addProperty("lat", str(station, "lat"));
        s.addProperty("lon", str(station, "lon"));
        s.addProperty("radius", str(station, "radius"));
        v.add("station", s);
        JsonArray cars = new JsonArray();
        for (JsonObject car : all("vehicles")) {
            if (str(car, "stationId").equals(str(station, "id")) && "1".equals(str(car, "warnOut"))) {
                JsonObject one = new JsonObject();
                one.addProperty("carNumber", str(car, "carNum"));
                one.addProperty("carType", str(car, "carType"));
                one.addProperty("chassisNum", str(car, "chassisNum"));
                one.addProperty("lat", str(car, "lat"));
                one.addProperty("lon", str(car, "lon"));
                one.addProperty("warningType", str(car, "warningType"));
                one.addProperty("warningId", str(car, "carId"));
                cars.add(one);
            }
        }
        v.add("carList", cars);
        return v;
    }

    /** querySecStationList / getStationLocationInfoBw: {stationInfo, secStationList: {list}} of the account's station. */
    private Object stationAll(StationServer.Call c) {
        JsonObject station = c.station();
        JsonObject v = new JsonObject();
        v.add("stationInfo", stationView(station, str(station, "stationName"), str(station, "stationAddr")));
        JsonArray list = new JsonArray();
        for (JsonObject s : all("stations")) {
            if (str(s, "parentId").equals(str(station, "id"))) {
                list.add(stationView(s, str(s, "name"), str(s, "address")));
            }
        }
        JsonObject sec = new JsonObject();
        sec.add("list", list);
        v.add("secStationList", sec);
        return v;
    }

    /**
     * saveSecStationAdress: a station's (id) location report waits for the head office's review: status "0", the
     * reported position and address, its reporter and time, in the fields that stationAll carries (DistributorInfo's
     * audit fields); the station's own position stays until the review.
     */
    private Object locationReport(StationServer.Call c) {
        JsonObject s = server.find("stations", "id", c.need("id"));
        if (s == null) {
            throw new StationServer.Refusal(507, "网点不存在");
        }
        s.addProperty("auditStatus", "0");
        s.addProperty("auditLon", c.need("lon"));
        s.addProperty("auditLat", c.need("lat"));
        s.addProperty("auditAddress", c.get("address"));
        s.addProperty("auditAccountName", str(c.account, "userName"));
        s.addProperty("auditAccountNickname", str(c.account, "accountName"));
        s.addProperty("createTime", now());
        s.addProperty("auditTime", "");
        s.addProperty("opinion", "");
        return null;
    }

    private static JsonObject stationView(JsonObject s, String name, String address) {
        JsonObject v = s.deepCopy();
        v.addProperty("name", name);
        v.addProperty("address", address);
        v.add("networkPhotoUrl", s.get("stationPictureUrl"));
        if (!v.has("isVirtual")) {
            v.addProperty("isVirtual", str(s, "virtualFlag").isEmpty() ? "0" : str(s, "virtualFlag"));
        }
        return v;
    }

    // ---- repair catalogues

    /** getMainLossPartsFaultStructure: the fault categories of the level below the numbers sent (none: level 1). */
    private Object faults(StationServer.Call c) {
        String first = c.get("firstNumber");
        String second = c.get("secondNumber");
        JsonArray out = new JsonArray();
        for (JsonObject f : all("faultStructure")) {
            boolean hit = first == null ? str(f, "parent").isEmpty()
                    : second == null ? str(f, "parent").equals(first) && str(f, "grandParent").isEmpty()
                    : str(f, "parent").equals(second) && str(f, "grandParent").equals(first);
            if (hit) {
                JsonObject v = new JsonObject();
                v.addProperty("levelNumber", str(f, "levelNumber"));
                v.addProperty("mainLossPartsName", str(f, "mainLossPartsName"));
                out.add(v);
            }
        }
        return out;
    }

    /** queryCarFirstMaintainProject: the order's car, its sale date and mileage and its first-maintenance items. */
    private Object firstMaintain(StationServer.Call c) {
        JsonObject o = order(c, c.need("woCode"));
        JsonObject car = vehicle(str(o, "vin"));
        JsonObject v = new JsonObject();
        v.addProperty("chassisNum", str(o, "chassisNum"));
        v.addProperty("saleTime", car == null ? "" : str(car, "salesDate"));
        v.addProperty("mileage", car == null ? "" : str(car, "mileage"));
        v.add("list", car != null && car.has("firstMaintainItems") ? car.get("firstMaintainItems").deepCopy() : new JsonArray());
        return v;
    }

    // ---- helpers

    /** The same car: equal VINs, or one is the other's chassis number (its tail, at least 6 characters). */
    static boolean sameCar(String stored, String sent) {
        if (stored == null || sent == null || stored.isEmpty() || sent.isEmpty()) {
            return false;
        }
        String a = stored.toUpperCase(Locale.ROOT);
        String b = sent.toUpperCase(Locale.ROOT);
        return a.equals(b) || b.length() >= 6 && a.endsWith(b) || a.length() >= 6 && b.endsWith(a);
    }

    private JsonObject vehicle(String vin) {
        for (JsonObject v : all("vehicles")) {
            if (sameCar(str(v, "vin"), vin)) {
                return v;
            }
        }
        return null;
    }

    private List<JsonObject> all(String collection) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray a = server.store.get(collection);
        for (JsonElement e : a == null ? new JsonArray() : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private List<JsonObject> stationOrders(StationServer.Call c) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all("workorders")) {
            if (str(o, "stationId").equals(str(c.account, "stationId"))) {
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject order(StationServer.Call c, String code) {
        for (JsonObject o : stationOrders(c)) {
            if (code.equals(str(o, "woCode")) || code.equals(str(o, "woId"))) {
                return o;
            }
        }
        throw new StationServer.Refusal(507, "工单不存在");
    }

    private static List<JsonObject> records(JsonObject o) {
        List<JsonObject> out = new ArrayList<>();
        if (o.has("record") && o.get("record").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("record")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static int status(JsonObject o) {
        return parseInt(str(o, "woStatus"));
    }

    private static void setStatus(JsonObject o, int s) {
        o.addProperty("woStatus", s);
        o.addProperty("status", s);
        o.addProperty("wo_status", String.valueOf(s));
        o.addProperty("iconStatus", String.valueOf(s));
    }

    /** A society station's account: its orders count 1 待接车, 2 检查中, 3 维修中, 4 待确认, 5 已出站. */
    private static boolean society(StationServer.Call c) {
        return "society".equals(str(c.account, "orgType"));
    }

    /** The order is this account's: the list's ownerFalg and the details' handler. */
    private static void own(StationServer.Call c, JsonObject o) {
        o.addProperty("owner", account(c));
        o.addProperty("ownerFalg", "1");
    }

    private static String account(StationServer.Call c) {
        String id = str(c.account, "accountId");
        return id.isEmpty() ? str(c.account, "userName") : id;
    }

    /** Appends an operation record: title, state (as the details show it), time, the account's accountId and station. */
    private static JsonObject log(StationServer.Call c, JsonObject o, String title, String state) {
        JsonObject r = new JsonObject();
        r.addProperty("title", title);
        if (state != null) {
            r.addProperty("state", state);
        }
        r.addProperty("handleTime", now());
        r.addProperty("handleAccount", account(c));
        r.addProperty("stationName", str(c.station(), "stationName"));
        add(o, "record", r);
        return r;
    }

    private static void add(JsonObject r, String field, JsonObject entry) {
        if (!r.has(field) || !r.get(field).isJsonArray()) {
            r.add(field, new JsonArray());
        }
        r.getAsJsonArray(field).add(entry);
    }

    private static String str(JsonObject o, String field) {
        return StationServer.str(o, field);
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String now() {
        return time(new Date());
    }

    private static String time(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    private static Date parse(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        for (String form : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return new SimpleDateFormat(form, Locale.ROOT).parse(s);
            } catch (ParseException e) {
                // the shorter form (an offline order's departure)
            }
        }
        return null;
    }

    static JsonElement orNull(JsonElement e) {
        return e == null ? JsonNull.INSTANCE : e;
    }
}
