#!/usr/bin/env python3
"""Stand-in for the app's real server: a small replacement that answers the app's endpoints
(POST /apis/<name>.php, GET /wiki/<file>) from stubs/data.json and a state file.

Usage: python3 stubs/server.py PORT [STATE_FILE]   (default state: target/stub-state.json)

data.json is what an operator enters; it is re-read on every request:
- markets: type "main"/"live" (open, close, highlight) or "king" (time).
- results[market id]: keyed by day offset from today ("0" today, "-1" yesterday, offsets win)
  or by yyyy-mm-dd. "123-68-459" declared, "123-6" open half only, "" not declared, "68" king.
  A past day without an entry gets a result seeded by market id and date; later days have none.
- free_guess/paid_guess[market id]: same keys, {open, jodi, patti} as space-separated numbers.
- weekly, plans, notifications, texts, payment details, lucky (finalank by day), forum (seed
  posts, oldest first).
The state file (users, votes, posts, deposits) is re-read on every request and written after each
change. A user is paid while users[mobile]["paid_until"] (yyyy-mm-dd) >= today; only an edit of
the state file sets it.
"""
import json, mimetypes, os, random, sys, threading, traceback
from datetime import date, datetime, timedelta
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
STATE = sys.argv[2] if len(sys.argv) > 2 else "target/stub-state.json"
LOCK = threading.Lock()
DAY = timedelta(1)
KEYS = "FIRST SECOND THIRD FORTH FIFTH SIXTH SEVEN EIGHT".split()
ORDER = "1234567890"


def dmy(d):
    return d.strftime("%d/%m/%Y")


def digit(pana):
    return sum(map(int, pana)) % 10


def derived(m, d):
    r = random.Random(m["id"] + d.isoformat())
    if m["type"] == "king":
        return "%02d" % r.randrange(100)
    a, b = ("".join(sorted(r.choices(ORDER, k=3), key=ORDER.index)) for _ in "ab")
    return "%s-%d%d-%s" % (a, digit(a), digit(b), b)


def entry(table, mid, d, today):
    e = table.get(mid, {})
    return e.get(str((d - today).days), e.get(d.isoformat()))


def result(D, m, d, today):
    if d > today:
        return ""
    r = entry(D["results"], m["id"], d, today)
    return r if r is not None else derived(m, d) if d < today else ""


def show(m, r):
    if m["type"] == "king":
        return r or "**"
    return r if r.count("-") == 2 else r + "*-***" if r else "***-**-***"


def markets(D, *types):
    return [m for m in D["markets"] if m["type"] in types]


def market(D, mid):
    return next((m for m in D["markets"] if m["id"] == mid), None)


def paid(st, f, t):
    u = st["users"].get(f.get("mobile", ""), {})
    return u.get("paid_until", "") >= t.isoformat()


def name(st, mobile):
    return st["users"].get(mobile, {}).get("name") or "User " + mobile[-4:]


def opens(D, m, t):
    r = result(D, m, t, t)
    return {"open": "0" if r else "1", "close": "0" if r.count("-") == 2 else "1"}


def otp(f, st, D, t):
    print("OTP mobile=%s otp=%s" % (f.get("mobile", ""), f.get("otp", "")), flush=True)
    return {}


def login(f, st, D, t):
    users, m = st["users"], f.get("mobile", "")
    if m not in users:
        ids = [int(u["id"]) for u in users.values() if str(u.get("id")).isdigit()]
        users[m] = {"id": str(max(ids, default=0) + 1), "signup_date": dmy(t)}
    return {"id": users[m]["id"]}


def home(f, st, D, t):
    def row(m):
        return {"NAME": m["name"], "result": show(m, result(D, m, t, t)), "TIME1": m["open"],
                "TIME2": m["close"], "ID": m["id"], "HIGHLIGHT": m["highlight"]}
    king = [{"NAME": m["name"], "old": show(m, result(D, m, t - DAY, t)), "result": show(m, result(D, m, t, t)),
             "TIME": m["time"], "ID": m["id"]} for m in markets(D, "king")]
    return {"contact": D["contact"], "home_text": D["home_text"], "plan_active": "1" if paid(st, f, t) else "0",
            "payment_methods": D["payment_methods"], "live": [row(m) for m in markets(D, "live")],
            "results": [row(m) for m in markets(D, "main")], "king": king}


def chart(f, st, D, t):
    m = market(D, f.get("id"))
    if not m:
        return {"data": []}
    if f.get("month") and f.get("year"):
        first = date(int(f["year"]), int(f["month"]), 1)
        end = (first + timedelta(32)).replace(day=1) - DAY
    else:
        first, end = t - timedelta(t.weekday() + 49), t
    d, rows = first - timedelta(first.weekday()), []
    while d <= end:
        rows.append({"type": "date", "date": "%s<br>to<br>%s" % (dmy(d), dmy(d + 6 * DAY)), "result": ""})
        rows += [{"type": "result", "result": show(m, result(D, m, d + i * DAY, t)), "date": dmy(d + i * DAY)}
                 for i in range(7)]
        d += 7 * DAY
    return {"data": rows}


def weekly(f, st, D, t):
    w, mon = D["weekly"], t - timedelta(t.weekday())
    return {"data": w["data"], "data2": w["data2"], "fromto": "%s to %s" % (dmy(mon), dmy(mon + 6 * DAY)),
            "kalyan": {"days": w["kalyan"]}, "main": {"days": w["main"]}}


def guess(f, st, D, t, free):
    if not free and not paid(st, f, t):
        return {"markets": [], "data": {}}
    d = datetime.strptime(f["date"], "%Y/%m/%d").date() if f.get("date") else t
    data = {}
    for m in markets(D, "main", "live"):
        g = entry(D["free_guess" if free else "paid_guess"], m["id"], d, t) or {}
        o, j, p = (g.get(k, "").split() or ["Loading"] * n
                   for k, n in zip(("open", "jodi", "patti"), (4, 8, 4) if free else (2, 4, 4)))
        r = result(D, m, d, t).split("-")
        od = r[1][0] if len(r) > 1 else None
        cd, jd = (r[1][1], r[1]) if len(r) == 3 else (None, None)
        hits = [x for x in r[0::2] if x in p]
        O, J, P = ({"PASS": "0", "DATE": dmy(d), **dict(zip(KEYS, v))} for v in (o, j, p))
        O["PASS"] = str((od in o) + 2 * (cd in o)) if free else str(int(od in o or cd in o))
        J["PASS"], P["PASS"] = str(int(jd in j)), str(int(bool(hits)))
        if free:
            O.update({k: v for k, v in (("OPENPASS", od), ("CLOSEPASS", cd)) if v in o})
            J.update({"JODIPASS": jd} if jd in j else {})
            P.update({"PANAPASS": hits[0]} if hits else {})
        data[m["name"]] = {"OPEN": O, "JODI": J, "PATTI": P}
    return {"markets": list(data), "data": data}


def plans(f, st, D, t):
    on = paid(st, f, t)
    until = on and dmy(date.fromisoformat(st["users"][f["mobile"]]["paid_until"]))
    return {"plan_active": "1" if on else "0", "image_up": "0",
            "plan_status": "Active till " + until if on else "No active plan", "data": D["plans"]}


def poll(f, st, D, t):
    m, out = market(D, f.get("id")), {}
    takes = opens(D, m, t) if m else {"open": "0", "close": "0"}
    for s in ("open", "close"):
        vs = [v for v in st["votes"] if (v["date"], v["id"], v["type"]) == (t.isoformat(), f.get("id"), s.upper())]
        mine = sum(v["mobile"] == f.get("mobile", "") for v in vs)
        out[s + "_chance"] = max(0, 2 - mine) if takes[s] == "1" else 0
        out[s] = [{"num": str(n), "voting": str(round(100 * sum(v["num"] == str(n) for v in vs) / len(vs)) if vs else 0)}
                  for n in range(10)]
    return out


def vote(f, st, D, t):
    s = f.get("type", "").lower()
    if s in ("open", "close") and f.get("votex") in tuple(ORDER) and poll(f, st, D, t)[s + "_chance"] > 0:
        st["votes"].append({"date": t.isoformat(), "id": f["id"], "type": s.upper(),
                            "mobile": f.get("mobile", ""), "num": f["votex"]})
    return poll(f, st, D, t)


def forum(f, st, D, t):
    posts = [dict(p, new_member="0") for p in D["forum"]]
    for p in st["posts"]:
        signup = st["users"].get(p["mobile"], {}).get("signup_date")
        new = signup and (t - datetime.strptime(signup, "%d/%m/%Y").date()).days < 7
        posts.append({"username": name(st, p["mobile"]), "new_member": "1" if new else "0",
                      "date": p["date"], "content": p["content"]})
    page = max(1, int(f.get("page") or 1))
    return {"data": posts[::-1][(page - 1) * 20:page * 20]}


def post(f, st, D, t):
    if not f.get("content", "").strip():
        return {"msg": "Enter message"}
    st["posts"].append({"mobile": f.get("mobile", ""), "date": datetime.now().strftime("%d/%m/%Y %H:%M"),
                        "content": f["content"]})
    return {"msg": "Posted"}


def profile(f, st, D, t):
    m = f.get("mobile", "")
    u = st["users"].get(m, {})
    return {"name": name(st, m), "mobile": m, "email": u.get("email", ""), "signup_date": u.get("signup_date", "")}


def request(f, st, D, t):
    if not f.get("transaction_id", "").strip():
        return {"msg": "Enter transaction id"}
    st["deposits"].append({**{k: f.get(k, "") for k in ("mobile", "sn", "amount", "transaction_id")},
                           "status": "pending", "date": dmy(t)})
    return {"msg": "Request received, your plan starts once the payment is verified"}


API = {
    "send_otp": otp, "login": login, "home": home, "panel": chart, "king_chart": chart, "weekly": weekly,
    "charts": lambda f, st, D, t: {"data": [{"name": m["name"], "id": m["id"]} for m in markets(D, "main", "live")]},
    "free_guess": lambda f, st, D, t: guess(f, st, D, t, True),
    "paid_guess": lambda f, st, D, t: guess(f, st, D, t, False),
    "get_plans": plans, "voting": poll, "place_vote": vote, "forum": forum, "forum_post": post,
    "voting_markets": lambda f, st, D, t: {"data": [{"name": m["name"], "id": m["id"], **opens(D, m, t)}
                                                    for m in markets(D, "main", "live")]},
    "notification": lambda f, st, D, t: {"data": D["notifications"]},
    "timetable": lambda f, st, D, t: {"data": [{"name": m["name"], "open": m.get("open", m.get("time")),
                                                "close": m.get("close", "")} for m in D["markets"]]},
    "lucky": lambda f, st, D, t: {"date": dmy(t), "finalank": D["lucky"][t.toordinal() % len(D["lucky"])]},
    "profile": profile, "manual_payment": lambda f, st, D, t: {"data": D["manual_payment"]},
    "manual_request": request,
}


def load():
    st = {}
    if os.path.exists(STATE):
        with open(STATE) as fh:
            st = json.load(fh)
    for k in ("users", "votes", "posts", "deposits"):
        st.setdefault(k, {} if k == "users" else [])
    return st


def save(st):
    os.makedirs(os.path.dirname(os.path.abspath(STATE)), exist_ok=True)
    with open(STATE + ".tmp", "w") as fh:
        json.dump(st, fh, indent=1)
    os.replace(STATE + ".tmp", STATE)


class Handler(BaseHTTPRequestHandler):
    def send(self, code, body, ctype):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        file = self.path.split("?")[0][len("/wiki/"):]
        path = os.path.join(HERE, "wiki", file)
        if self.path.startswith("/wiki/") and file == os.path.basename(file) and os.path.isfile(path):
            with open(path, "rb") as fh:
                self.send(200, fh.read(), mimetypes.guess_type(path)[0] or "application/octet-stream")
        else:
            self.send(404, b"Not found", "text/plain")

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode()
        path = self.path.split("?")[0]
        h = API.get(path[len("/apis/"):-len(".php")]) if path.startswith("/apis/") and path.endswith(".php") else None
        if not h:
            return self.send(404, b"Not found", "text/plain")
        f = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        try:
            with LOCK:
                st = load()
                before = json.dumps(st)
                with open(os.path.join(HERE, "data.json")) as fh:
                    out = h(f, st, json.load(fh), date.today())
                if json.dumps(st) != before:
                    save(st)
        except Exception:
            traceback.print_exc()
            return self.send(500, b"Server error", "text/plain")
        self.send(200, json.dumps(out).encode(), "application/json; charset=utf-8")

    def log_message(self, *args):
        pass


if __name__ == "__main__":
    with LOCK:
        save(load())
    ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler).serve_forever()
