"""Stand-in for the club's API server and push endpoint (not the real service): serves the app's JSON from data files for local runs.

Reached as the JVM's HTTP(S) proxy: http.proxyHost/Port and https.proxyHost/Port = 127.0.0.1:<port>.
  python3 server.py --port 0 [--cert cert.pem --key key.pem]   (prints "PORT <n>" once listening)
TLS for the push endpoint (CONNECT www.club-site.example:443) needs a cert, e.g.:
  openssl req -x509 -newkey rsa:2048 -nodes -days 2 -subj /CN=www.club-site.example \
    -addext subjectAltName=DNS:www.club-site.example -keyout key.pem -out cert.pem
Without --cert, CONNECT answers 501. API JSON bodies are gzip bytes sent WITHOUT Content-Encoding
(the app gunzips them itself); push answers are plain JSON. Match dates are day offsets from today.
"""
import argparse, datetime as dt, gzip, http.server, json, os, re, ssl, sys, threading
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
IMG = "http://www.club-site.example/images/%s.png"
API = "/api/YOUR_API_KEY"
FMT = "%Y-%m-%d %H:%M:%S"
POSITIONS = ["Gardien", "Défenseur", "Milieu", "Attaquant"]
PUSH, LOCK = set(), threading.Lock()


def when(day, hhmm):
    h, m = map(int, hhmm.split(":"))
    return dt.datetime.combine(dt.date.today() + dt.timedelta(days=day), dt.time(h, m))


def load(ddir):
    rd = lambda n: json.load(open(os.path.join(ddir, n), encoding="utf-8"))
    now = dt.datetime.now().replace(second=0, microsecond=0)
    posts = []
    for p in rd("posts.json"):
        p["post_date"] = when(p.pop("day"), p.pop("at")).strftime(FMT)
        p["image"] = IMG % p["image"]
        posts.append(p)
    posts.sort(key=lambda p: p["post_date"], reverse=True)
    logos, ranks = {}, []
    for name, logo, w, d, l, bp, bc in rd("ranking.json"):
        logos[name] = IMG % ("logo_" + logo)
        ranks.append({"team_name": name, "team_logo": logos[name], "points": 3 * w + d,
                      "played": str(w + d + l), "victories": str(w), "draws": str(d),
                      "loses": str(l), "bp": str(bp), "bc": str(bc), "diff": "%+d" % (bp - bc)})
    ranks.sort(key=lambda r: (-r["points"], -int(r["diff"]), -int(r["bp"])))
    ranks = [{"rank": i + 1, **r} for i, r in enumerate(ranks)]
    m = rd("matches.json")
    squads, matches = m["squads"], []
    for x in m["matches"]:
        date = now - dt.timedelta(minutes=60) if x.pop("live", False) else when(x.pop("day"), x.pop("kickoff"))
        x.update(match_date=date.strftime(FMT), competition_subtitle="National - Journée " + x["id"])
        for k in ("time", "score", "goals1", "goals2"):
            x.setdefault(k, "")
        x.setdefault("events", [])
        for t in "12":
            name = x["team%s_name" % t]
            sq = squads.get(name, {})
            x["team%s_logo" % t] = logos.get(name, IMG % "logo_blue")
            x["coach" + t] = sq.get("coach", "")
            pl = sorted(sq.get("players", []), key=lambda p: POSITIONS.index(p[6]))
            x["team%s_players" % t] = [dict(zip(("number", "first_name", "last_name", "age", "size", "weight", "position"), p),
                                            image=IMG % sq["photo"]) for p in pl]
        x["is_live_activated"] = x["status"] == "now" or (x["status"] == "over" and bool(x["events"]))
        matches.append((date, x))
    matches.sort(key=lambda dm: dm[0])
    return posts, matches, ranks


def light(m):
    return {k: v for k, v in m.items() if k not in ("events", "team1_players", "team2_players")}


class Handler(http.server.BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    tls = False

    def log_message(self, fmt, *args):
        sys.stderr.write("%s%s - %s\n" % ("[tls] " if self.tls else "", self.address_string(), fmt % args))

    def send(self, code, body, ctype="application/json"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        if self.command != "HEAD":
            self.wfile.write(body)
        self.wfile.flush()

    def plain(self, code, obj):
        self.send(code, json.dumps(obj).encode())

    def not_found(self):
        self.plain(404, {"code": "error", "message": "not found"})

    def api(self, path):
        posts, matches, ranks = self.server.data
        if path == "/home":
            now = dt.datetime.now()
            nxt = next((m for d, m in matches if d >= now), None)
            last = next((m for d, m in reversed(matches) if d < now), None)
            return {"code": "ok", "message": "", "big_post": posts[0] if posts else None,
                    "next_match": nxt, "last_match": last}
        if path == "/posts":
            return {"posts": posts}
        if path == "/matches":
            return {"matches": [light(m) for d, m in matches]}
        if path == "/ranking":
            return {"ranks": ranks}
        mo = re.fullmatch(r"/match/([^/]+)", path)
        for d, m in matches if mo else []:
            if m["id"] == mo.group(1):
                return {"match": m}

    def do_GET(self):
        path = urlsplit(self.path).path
        mo = re.fullmatch(r"/images/([\w-]+\.png)", path)
        if mo:
            f = os.path.join(HERE, "images", mo.group(1))
            if os.path.isfile(f):
                return self.send(200, open(f, "rb").read(), "image/png")
            return self.not_found()
        if path == API + "/push":
            with LOCK:
                return self.plain(200, {"registrations": sorted(PUSH)})
        obj = self.api(path[len(API):]) if path.startswith(API + "/") else None
        if obj is None:
            return self.not_found()
        self.send(200, gzip.compress(json.dumps(obj).encode()))

    do_HEAD = do_GET

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8", "replace")
        if urlsplit(self.path).path != API + "/push":
            return self.not_found()
        q = {k: v[0] for k, v in parse_qs(body).items()}
        rid, action = q.get("registration_id", ""), q.get("action")
        if not rid or action not in ("subscribe", "unsubscribe"):
            return self.plain(400, {"code": "error", "message": "bad request"})
        with LOCK:
            (PUSH.add if action == "subscribe" else PUSH.discard)(rid)
            n = len(PUSH)
        self.plain(200, {"code": "ok", "registrations": n})

    def do_CONNECT(self):
        ctx = self.server.ssl_ctx
        if ctx is None or self.tls:
            self.close_connection = True
            return self.plain(501, {"code": "error", "message": "no TLS"})
        self.send_response(200, "Connection established")
        self.end_headers()
        self.wfile.flush()
        try:
            self.connection = ctx.wrap_socket(self.connection, server_side=True)
            self.rfile = self.connection.makefile("rb")
            self.wfile = self.connection.makefile("wb")
            self.tls, self.close_connection = True, False
            while not self.close_connection:
                self.handle_one_request()
        except (OSError, ssl.SSLError) as e:
            self.log_message("tunnel closed: %s", e)
        finally:
            self.close_connection = True

    def finish(self):
        try:
            super().finish()
        finally:
            if self.tls:
                self.connection.close()


def main():
    ap = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    ap.add_argument("--port", type=int, default=0)
    ap.add_argument("--cert")
    ap.add_argument("--key")
    ap.add_argument("--data", default=os.path.join(HERE, "data"))
    a = ap.parse_args()
    srv = http.server.ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    srv.data = load(a.data)
    srv.ssl_ctx = None
    if a.cert:
        srv.ssl_ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        srv.ssl_ctx.load_cert_chain(a.cert, a.key)
    print("PORT %d" % srv.server_address[1], flush=True)
    try:
        srv.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
