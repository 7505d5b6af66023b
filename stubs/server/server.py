#!/usr/bin/env python3
"""Stand-in for the app's backend (mg.quamerio.com) and the region-list host, for runs on this machine.

Serves, on a loopback port given on the command line, the endpoints that the app calls, answered
from data.json beside this file by the request's parameters, and the files under files/ (images,
AllRegionInfo.json). The app keeps its server setting; a run reaches this server through the JVM's
-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so requests arrive with their absolute URI.
A reply is wrapped as name(...) only when the request gives jsoncallback=name.

    python3 stubs/server/server.py 8765
"""
import json
import os
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
    DATA = json.load(f)
DEVICES = {}
LOCK = threading.Lock()


def app(p):
    return DATA["apps"].get(p.get("appId") or p.get("projectId"), {})


ACTIONS = {
    "tabs_getCustomizeTabList": lambda p: app(p).get("tabs", []),
    "tabs_getAppInfo": lambda p: app(p).get("appInfo", {}),
    "tabs_getAnimation": lambda p: app(p).get("animation", {}),
    "tabs_getIndexDetail3": lambda p: app(p).get("indexDetail", {}),
    "tabs_getPointsSet": lambda p: {"content": app(p).get("pointsSet", "")},
    "tabs_getPhotoInfoTabCategory": lambda p: DATA["categories"].get(p.get("customizeTabId"), []),
    "tabs_getPhotoInfoTabCategoryFromL1toL2":
        lambda p: DATA["subCategories"].get(p.get("customizeTabId"), {}).get(p.get("categoryCode"), []),
    "tabs_getAboutMerchant": lambda p: DATA["merchants"].get(p.get("customizetabId"), {}),
}


class Handler(BaseHTTPRequestHandler):
    def params(self):
        query = urlsplit(self.path).query
        if self.command == "POST":
            length = int(self.headers.get("Content-Length") or 0)
            query += "&" + self.rfile.read(length).decode("utf-8")
        return {k: v[0] for k, v in parse_qs(query).items()}

    def reply(self, code, body, kind="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def answer(self):
        path = urlsplit(self.path).path
        p = self.params()
        name = os.path.basename(path)
        if name.endswith(".action") and name[:-len(".action")] in ACTIONS:
            text = json.dumps(ACTIONS[name[:-len(".action")]](p), ensure_ascii=False)
        elif name == "submitDeviceInfo" and self.command == "POST":
            with LOCK:
                DEVICES[p.get("token")] = p
            text = json.dumps({"result": "ok"})
        elif name == "devices":
            with LOCK:
                text = json.dumps(list(DEVICES.values()), ensure_ascii=False)
        else:
            file = os.path.normpath(os.path.join(HERE, "files", path.lstrip("/")))
            if not file.startswith(os.path.join(HERE, "files") + os.sep) or not os.path.isfile(file):
                return self.reply(404, b"not found", "text/plain")
            kind = "image/png" if file.endswith(".png") else "application/json; charset=utf-8"
            with open(file, "rb") as f:
                return self.reply(200, f.read(), kind)
        if p.get("jsoncallback"):
            text = "%s(%s)" % (p["jsoncallback"], text)
        self.reply(200, text.encode("utf-8"))

    do_GET = answer
    do_POST = answer


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
    print("backend stand-in on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
