// Stand-in for the app's sign-in and subscription server: a socket.io server that keeps users,
// subscriptions and devices in memory and answers the events the app emits (login_user,
// register_user, manage_user, register_device, fetch_subscriptions, remove_device,
// check_subscription) with the events the app listens for. Nobody has an active subscription
// unless a test grants one through the /admin routes; the server never grants one by itself.
'use strict';

const http = require('http');
const { Server } = require('socket.io');

const users = new Map();          // username -> { username, password }
const subscriptions = new Map();  // id -> { id, username, name, expiresAt }
const devices = new Map();        // androidId -> { androidId, name, username, subscriptionId }
const received = [];              // { event, payload } as the app sent them
let nextSubscriptionId = 1;

function isActive(sub) {
  return Boolean(sub) && sub.expiresAt > Date.now();
}

function activeSubscriptions(username) {
  return [...subscriptions.values()].filter((s) => s.username === username && isActive(s));
}

function checkUser(username, password) {
  const user = users.get(username);
  return Boolean(user) && user.password === password;
}

function devicesOf(username) {
  return [...devices.values()]
    .filter((d) => d.username === username)
    .map((d) => ({ androidId: d.androidId, name: d.name }));
}

function unwrap(payload, key) {
  return payload && typeof payload === 'object' && payload[key] ? payload[key] : payload || {};
}

const server = http.createServer((req, res) => {
  let body = '';
  req.on('data', (chunk) => { body += chunk; });
  req.on('end', () => {
    const send = (status, value) => {
      res.writeHead(status, { 'Content-Type': 'application/json' });
      res.end(JSON.stringify(value));
    };
    let data = {};
    try {
      data = body ? JSON.parse(body) : {};
    } catch (e) {
      return send(400, { error: 'bad json' });
    }
    const route = `${req.method} ${req.url.split('?')[0]}`;
    switch (route) {
      case 'GET /admin/state':
        return send(200, {
          users: [...users.values()],
          subscriptions: [...subscriptions.values()],
          devices: [...devices.values()],
          events: received,
        });
      case 'POST /admin/users':
        users.set(data.username, { username: data.username, password: data.password });
        return send(200, { ok: true });
      case 'POST /admin/subscriptions': {
        const days = data.days === undefined ? 30 : Number(data.days);
        const sub = {
          id: String(nextSubscriptionId++),
          username: data.username,
          name: data.name || 'Monthly',
          expiresAt: Date.now() + days * 86400000,
        };
        subscriptions.set(sub.id, sub);
        return send(200, sub);
      }
      case 'POST /admin/devices':
        devices.set(data.androidId, {
          androidId: data.androidId,
          name: data.name,
          username: data.username,
          subscriptionId: data.subscriptionId || null,
        });
        return send(200, { ok: true });
      case 'POST /admin/emit':
        io.emit(data.event, data.data);
        return send(200, { ok: true });
      case 'POST /admin/disconnect':
        io.disconnectSockets(true);
        return send(200, { ok: true });
      default:
        return send(404, { error: 'not found' });
    }
  });
});

const io = new Server(server);

io.on('connection', (socket) => {
  socket.onAny((event, payload) => {
    received.push({ event, payload: payload === undefined ? null : payload });
  });

  socket.on('login_user', (payload) => {
    const { username, password, androidId } = unwrap(payload, 'login_user');
    if (!checkUser(username, password)) {
      return socket.emit('login_failed', 'Invalid username or password.');
    }
    const device = devices.get(androidId);
    if (!device) {
      return socket.emit('login_failed', 'Device not registered to any user. Please register the device first.');
    }
    if (device.username !== username) {
      return socket.emit('login_failed', 'Device not registered to this user.');
    }
    const deviceSubscription = subscriptions.get(device.subscriptionId);
    if (deviceSubscription && !isActive(deviceSubscription)) {
      return socket.emit('subscription_expired', { androidId });
    }
    if (activeSubscriptions(username).length === 0) {
      return socket.emit('login_failed', 'No active subscriptions found.');
    }
    socket.data.username = username;
    socket.emit('login_success', { username });
    socket.emit('user_devices', { devices: devicesOf(username) });
  });

  socket.on('register_user', (payload) => {
    const { username, password } = unwrap(payload, 'register_user');
    if (!username || !password) {
      return socket.emit('user_registration_failed', 'Username and password are required.');
    }
    if (users.has(username)) {
      return socket.emit('user_registration_failed', 'Username already taken.');
    }
    users.set(username, { username, password });
    socket.emit('user_registration_success', { username });
  });

  socket.on('manage_user', (payload) => {
    const { username, action, inputData } = unwrap(payload, 'manage_user');
    if (action !== 'reset_password2' || !inputData || socket.data.username !== username || !users.has(username)) {
      return socket.emit('manage_user_response', { success: false, message: 'Not allowed.' });
    }
    users.get(username).password = inputData;
    socket.emit('manage_user_response', { success: true, message: 'Password changed.' });
  });

  socket.on('fetch_subscriptions', (username) => {
    const list = users.has(username) ? activeSubscriptions(username) : [];
    socket.emit('subscriptions_response', {
      success: users.has(username),
      subscriptions: list.map((s) => ({ id: s.id, name: s.name })),
    });
  });

  socket.on('register_device', (payload) => {
    const { androidId, username, password, name, subscriptionId } = unwrap(payload, 'register_device');
    if (!checkUser(username, password)) {
      return socket.emit('device_registration_failed', 'Invalid username or password.');
    }
    if (!androidId || !name) {
      return socket.emit('device_registration_failed', 'Missing device information.');
    }
    const sub = subscriptionId ? subscriptions.get(String(subscriptionId)) : activeSubscriptions(username)[0];
    if (!sub || sub.username !== username || !isActive(sub)) {
      return socket.emit('device_registration_failed', 'No active subscription.');
    }
    devices.set(androidId, { androidId, name, username, subscriptionId: sub.id });
    socket.emit('device_registered', { androidId, name });
  });

  socket.on('remove_device', (androidId) => {
    const username = socket.data.username;
    const device = devices.get(androidId);
    if (username && device && device.username === username) {
      devices.delete(androidId);
    }
    if (username) {
      socket.emit('user_devices', { devices: devicesOf(username) });
    }
  });

  socket.on('check_subscription', (payload) => {
    const { username, password } = unwrap(payload, 'check_subscription');
    const active = checkUser(username, password) && activeSubscriptions(username).length > 0;
    socket.emit('subscription_status', { active });
  });
});

const port = Number(process.env.PORT || 3000);
server.listen(port, process.env.HOST || '127.0.0.1', () => {
  console.log(`signin stand-in listening on ${server.address().port}`);
});
