// Shared by the sample pages: what the app calls in them, and the calls they make into the app.
function ChangeCss(size) { document.body.className = 's' + size; }
function swipeleft() { if (window.nextPage) location.href = nextPage; }
function swiperight() { history.back(); }
function FanYeLeft() { swipeleft(); }
function FanYeRight() { swiperight(); }
function showDish(url) { window.myjavascript.ProInfo(url); }
function order(dish) { window.myjavascript.DoOrder(JSON.stringify({foodinfo: {dishlist: [dish]}})); }
function seat(s) { window.myjavascript.SeatInfo(JSON.stringify({SeatInfo: {seatlist: [s]}})); }
