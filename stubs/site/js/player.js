// Stand-in for the channel site's player script: its async function yields the address of the channel's HLS stream.
async function getStreamUrl() {
  return location.origin + "/site/hls/live.m3u8";
}
